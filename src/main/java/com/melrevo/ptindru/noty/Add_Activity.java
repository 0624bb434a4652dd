/*
 * Shows web content in a full-screen WebView as an ad, image, video or audio page, where the page
 * address comes from a server reply. onCreate posts to the URL passed in the launching intent. The
 * response handler takes a page address and a success flag from the JSON reply, and only a success
 * lets decalration style the header, build the loading overlay, configure the WebView and queue
 * the page load. The overlay and the header button's listener exist only after decalration has
 * run. Leaving, by the back key or the header's back button, wipes the WebView's cache, cookies
 * and history, starts Flipper_Activity and ends the process.
 */
package com.melrevo.ptindru.noty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melrevo.ptindru.Flipper_Activity;
import com.melrevo.ptindru.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Add_Activity extends Activity {

	/**
	 * Full-screen loading overlay. It stays null until decalration builds it, and the
	 * WebChromeClient then shows and dismisses it as page progress changes.
	 */
	private Dialog bar = null;
	/**
	 * load is the page address taken from the server reply, and con is the URL posted to in
	 * onCreate (intent extra "val"). img is the content kind from extra "con" ("img", "advt",
	 * "vid" or "aud"), which picks the header drawable and the back-key behavior.
	 */
	private String load = null, con = null, img = null;
	private Context context;

	private WebView wv_img;
	/**
	 * Handles the reply to the POST made in onCreate. Failures are only passed to the superclass,
	 * so after a failed request the WebView is never set up and stays empty.
	 */
	private AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {

		@SuppressWarnings("deprecation")
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// Expected reply shape is an object whose "SmartPaper" value is parsed as a JSON array
			// of entries, each holding "Message" (the page address) and "Success", e.g.
			// [{"Message":<page address>,"Success":"1"}].
			String s = null, msd, suc = null;
			if (content != null) {
				Log.d("content", content);
				try {
					JSONArray jasonArray;
					JSONObject jObj, json = new JSONObject(content);
					msd = json.getString("SmartPaper");
					jasonArray = new JSONArray(msd);
					// Each pass overwrites load and suc, so with several entries the last one
					// wins. With an empty array suc stays null and nothing is shown.
					for (int dx = 0; dx < jasonArray.length(); dx++) {
						jObj = jasonArray.getJSONObject(dx);
						s = jObj.getString("Message");
						load = s;
						suc = jObj.getString("Success");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Only the exact text "1" counts as success; "0" or a missing key leaves the
				// screen blank.
				if (suc != null && suc.contentEquals("1")) {
					decalration();
				}
			} 
		}
	};

	/**
	 * Reads the extras, so the launching intent must carry a bundle; a null from getExtras would
	 * throw at the next line.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		wv_img = (WebView) findViewById(R.id.img_wv);

		Bundle bun = getIntent().getExtras();
		con = bun.getString("val");
		img = bun.getString("con");

		context = this;
		int i = 0;
		// Before registering itself, calls finish on every activity already in the shared list, so
		// screens opened earlier through it are closed when this one starts.
		while (i < All_Activity.v_context.size()) {
			All_Activity.v_context.elementAt(i).finish();
			i++;
		}
		All_Activity.v_context.add(this);
		// With no URL nothing is requested, so decalration never runs and the header back button
		// gets no listener.
		if (con != null) {
			Log.e("uploadCouponApi", "res:" + con);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(con, response);
		}
	}

	/**
	 * Runs from the response callback once the reply reports success. img must be non-null here,
	 * since every branch below calls contentEquals on it.
	 */
	private void decalration() {
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		final Typeface flips = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.img_txthdr)).setTypeface(flips);
		// Picks the header drawable by content kind. All four kinds lock portrait and show the
		// navigation bar; any other value leaves the layout's defaults.
		if (img.contentEquals("img")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_image);
			((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);
		} else if (img.contentEquals("advt")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_ads);
		} else if (img.contentEquals("vid")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_video);
		} else if (img.contentEquals("aud")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_audio);
		}

		((Button) findViewById(R.id.img_btnback)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header back button always asks for confirmation, unlike the back key, which
				// asks only for "advt".
				exitDialog();
			}
		});

		// Overlay dialog over the whole screen with a transparent window background, so only the
		// remove_border layout shows while a page loads.
		bar = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.remove_border, null);

		bar.requestWindowFeature(Window.FEATURE_NO_TITLE);
		bar.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		bar.setContentView(view);

		wv_img = (WebView) findViewById(R.id.img_wv);
		// Settings allow file access, plugins, app cache, zoom, saved form data, wide-viewport
		// overview layout, JavaScript and pop-up windows. Both exit paths turn cache, JavaScript
		// and form data back off.
		final WebSettings webSettings = wv_img.getSettings();
		wv_img.getSettings().setAllowFileAccess(true);
		wv_img.getSettings().setPluginState(PluginState.ON);
		wv_img.getSettings().getPluginState();
		wv_img.getSettings().setAppCacheEnabled(true);
		wv_img.getSettings().setBuiltInZoomControls(true);
		wv_img.getSettings().setSaveFormData(true);
		wv_img.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		wv_img.getSettings().setLoadWithOverviewMode(true);
		wv_img.getSettings().setUseWideViewPort(true);

		wv_img.getSettings().setJavaScriptEnabled(true);
		wv_img.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv_img.getSettings().setSupportMultipleWindows(true);
		wv_img.getSettings().setSupportZoom(true);

		wv_img.setScrollbarFadingEnabled(true);
		wv_img.setBackgroundColor(Color.TRANSPARENT);
		wv_img.setVerticalScrollBarEnabled(false);
		wv_img.setHorizontalScrollBarEnabled(false);
		// AppWebViewClients keeps every link inside this WebView instead of handing it to another
		// app.
		wv_img.setWebViewClient(new AppWebViewClients());
		wv_img.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Any progress report brings up the overlay if it is hidden, and at 100 it is
				// dismissed. A page that reports only 100 therefore flashes the overlay once.
				if (bar.isShowing() == false) {
					bar.show();
				}
				if (progress == 100) {
					bar.cancel();
					bar.dismiss();
				}
			}
		});

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			webSettings.setPluginState(PluginState.ON);
		}

		// The task's background step returns null, so its only effect is that onPostExecute loads
		// load on the main thread after the setup above.
		new doInBackGround2().execute();
	}

	/**
	 * Loads every requested URL in the same view and returns true to mark the navigation as
	 * handled.
	 */
	class AppWebViewClients extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;

		}

	}

	class doInBackGround2 extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// load is the "Message" value from the last entry of the reply.
			wv_img.loadUrl(load);
			super.onPostExecute(result);
		}
	}

	/**
	 * For "advt" the back key only opens the confirm dialog. Any other kind tears down the WebView
	 * state and leaves at once.
	 */
	public void onBackPressed() {
		if (img.contentEquals("advt")) {
			exitDialog();
		} else {
			wv_img.clearCache(true);
		    CookieSyncManager.createInstance(this);
		    // CookieManager is shared by the whole process, so this removes cookies for every
		    // WebView in the app, not only this one.
		    CookieManager cManager = CookieManager.getInstance();
		    cManager.removeAllCookie();
		    wv_img.getSettings().setAppCacheEnabled(false);
		    wv_img.getSettings().setJavaScriptEnabled(false);
		    wv_img.getSettings().setSaveFormData(false);
		    wv_img.clearHistory();
			Intent intent = new Intent(this, Flipper_Activity.class);
	        intent.addCategory(Intent.CATEGORY_HOME);
	        // setFlags replaces the whole flag set, so after these three calls the intent carries
	        // NEW_TASK plus CLEAR_TOP.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        // Ends the whole process, including every other activity of the app, right after the
	        // start request.
	        System.exit(0);
			finish();
		}
	}

	/**
	 * Builds a confirm dialog from altdialog_common. Cancel only dismisses it; OK runs the same
	 * teardown and exit as the back key's non-"advt" path.
	 */
	private void exitDialog() {
		AlertDialog.Builder build_dialog = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		@SuppressWarnings("deprecation")
		View layout = inflater.inflate(R.layout.altdialog_common, (ViewGroup) findViewById(R.id.common_hdr));

		Button cancel_btn = (Button) layout.findViewById(R.id.common_btncancel), ok_btn = (Button) layout
				.findViewById(R.id.common_btnok);
		TextView tv_con = (TextView) layout.findViewById(R.id.common_tv);
		tv_con.setText("Do you want to exit from this Ads?");
		build_dialog.setView(layout);
		final AlertDialog alert_dialog = build_dialog.create();
		// Zero spacing around the custom view, so the layout fills the dialog edge to edge.
		alert_dialog.setView(layout, 0, 0, 0, 0);

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alert_dialog.dismiss();
			}
		});

		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alert_dialog.dismiss();
				
				wv_img.clearCache(true);
			    CookieSyncManager.createInstance(context);
			    CookieManager cManager = CookieManager.getInstance();
			    cManager.removeAllCookie();
			    wv_img.getSettings().setAppCacheEnabled(false);
			    wv_img.getSettings().setJavaScriptEnabled(false);
			    wv_img.getSettings().setSaveFormData(false);
			    wv_img.clearHistory();
				
				Intent intent = new Intent(Add_Activity.this, Flipper_Activity.class);
		        intent.addCategory(Intent.CATEGORY_HOME);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(intent);
		        System.exit(0);
		        finish();
			}
		});
		alert_dialog.show();
	}
}
