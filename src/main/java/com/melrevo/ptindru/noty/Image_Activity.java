/*
 * Shows one web page named in a server reply, under a header chosen by the kind of content.
 * onCreate posts to the URL in the "val" extra. The response handler keeps the last "Message" in
 * load and calls decalration only when the last "Success" is "1". decalration styles the header,
 * sets up the WebView and a loading cover, then starts doInBackGround2, whose onPostExecute loads
 * load on the UI thread. Back navigation either asks for confirmation (mode "img") or clears
 * WebView data, starts Flipper_Activity and ends the process.
 */
package com.melrevo.ptindru.noty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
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
import android.webkit.WebSettings.LayoutAlgorithm;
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

public class Image_Activity extends Activity {
	private WebView wv_img;
	private Context context;
	private Dialog bar=null;

	/**
	 * Page address taken from the reply's "Message"; it stays null until a reply is parsed, and
	 * doInBackGround2 passes it as is to loadUrl.
	 */
	private String load = null;
	/**
	 * con holds the "val" extra, the URL posted in onCreate; img holds the "con" extra, the mode
	 * ("img", "advt", "vid", "aud") that picks the header and back behaviour, and it must be
	 * non-null because contentEquals is called on it.
	 */
	private String con=null,img=null;
	private AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {

		// Failure only defers to the base class, so no page loads and nothing is shown to the
		// user.
		@Override
		@Deprecated
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}


		@Override
		@Deprecated
		public void onSuccess(String content) {
			super.onSuccess(content);
			String suc = null;
			if (content != null) {
				Log.d("content", content);
				try {
					JSONObject json = new JSONObject(content);
					// The value under "SmartPaper" is read as text and parsed again as a JSON
					// array; a missing key or unparsable text throws JSONException, caught below.
					String msd = json.getString("SmartPaper");
					JSONArray jasonArray = new JSONArray(msd);
					// Each element overwrites load and suc, so only the last one counts: with
					// elements whose Success is "1" then "0", suc ends as "0" and no page is
					// shown.
					for (int dx = 0; dx < jasonArray.length(); dx++) {
						JSONObject obj = jasonArray.getJSONObject(dx);
						load = obj.getString("Message");
						suc = obj.getString("Success");
					}
				} catch (JSONException e) {
					// An exception part way through keeps the values read so far, so an earlier
					// complete element can still lead to decalration.
					e.printStackTrace();
				}

				// Only the exact string "1" shows the page; null, "0" or "true" leave the screen
				// without content.
				if (suc != null && suc.contentEquals("1")) {

					decalration();
				}
			}
		}
	};


	@Override 
	public void onBackPressed() {
		// Mode "img" needs confirmation through exitDialog; every other mode leaves at once, with
		// the same teardown as the dialog's OK button.
		if(img.contentEquals("img")){
			exitDialog();
		}
		else{
			// Clears the cache, all cookies and history and turns off app cache, JavaScript and
			// form saving before leaving.
			wv_img.clearCache(true);
			CookieSyncManager.createInstance(Image_Activity.this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			wv_img.getSettings().setAppCacheEnabled(false);
			wv_img.getSettings().setJavaScriptEnabled(false);
			wv_img.getSettings().setSaveFormData(false);
			wv_img.clearHistory();
			// Starts Flipper_Activity, then System.exit(0) ends the whole process.
			Intent intent=new Intent(Image_Activity.this, Flipper_Activity.class);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			System.exit(0);
			finish();
		}
	}




	/**
	 * Builds a confirmation dialog from altdialog_common: Cancel only dismisses it, OK repeats the
	 * teardown of onBackPressed. It inflates through context, which onCreate sets, so it can only
	 * run after onCreate.
	 */
	private void exitDialog() {

		final android.app.AlertDialog.Builder build_dialog = new android.app.AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.altdialog_common,
				(ViewGroup) findViewById(R.id.common_hdr));
		final Button cancel_btn = (Button) layout
				.findViewById(R.id.common_btncancel);
		final Button ok_btn = (Button) layout
				.findViewById(R.id.common_btnok);
		TextView tv_msg = (TextView) layout.findViewById(R.id.common_tv);
		tv_msg.setText("Do you want to exit from this Image?");
		build_dialog.setView(layout);
		final android.app.AlertDialog alert_dialog = build_dialog.create();
		// This setView overload with zero spacing removes the default padding around the custom
		// layout.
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
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();
				wv_img.getSettings().setAppCacheEnabled(false);
				wv_img.getSettings().setJavaScriptEnabled(false);
				wv_img.getSettings().setSaveFormData(false);
				wv_img.clearHistory();
				Intent intent=new Intent(Image_Activity.this, Flipper_Activity.class);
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


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		wv_img = (WebView)findViewById(R.id.img_wv);
		// getExtras() returns null for an intent without extras, and the next line would then
		// throw, so callers must pass the "val" and "con" extras.
		final Bundle bun = getIntent().getExtras();
		con=bun.getString("val");
		img=bun.getString("con");
		context = this;
		// Finishes each activity already recorded in All_Activity.v_context, then records this
		// one.
		for (int i = 0; i < All_Activity.v_context.size(); i++) {
			All_Activity.v_context.elementAt(i).finish();
		}
		All_Activity.v_context.add(this);

		// Without a "val" URL no request is made and the screen stays as laid out, with no page.
		if (con != null) {


			Log.e("uploadCouponApi", "res:" + con);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(con, response);

		}
	}


	/**
	 * Runs only after a reply whose last element has Success "1"; it sets up every view that the
	 * page display needs.
	 */
	private void decalration() {
		context = this;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Typeface flips = Typeface.createFromAsset(getBaseContext().getAssets(),
				"fonts/Roboto-Regular.ttf"); 
		((TextView) findViewById(R.id.img_txthdr)).setTypeface(flips);
		// Each of the four modes locks portrait, shows img_rlnavi and sets its own header
		// drawable; any other mode string leaves orientation and header as laid out.
		if(img.contentEquals("img")){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_image); 
			((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);
		}

		else if(img.contentEquals("advt")){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);  
			((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_ads); 
		}
		else if(img.contentEquals("vid")){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_video);  

		}
		else if(img.contentEquals("aud")){ 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);

			((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_audio);  
		}
		((Button) findViewById(R.id.img_btnback)).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						exitDialog();
					}
				});

		// Full-screen dialog with a transparent background and remove_border content, shown as a
		// cover while the page loads.
		bar = new Dialog(
				this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.remove_border, null);
		bar.requestWindowFeature(Window.FEATURE_NO_TITLE);
		bar.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		bar.setContentView(view);

		wv_img = (WebView)findViewById(R.id.img_wv);
		wv_img.getSettings();
		wv_img.getSettings().setAllowFileAccess(true);
		wv_img.getSettings().setPluginState(PluginState.ON);
		wv_img.getSettings().getPluginState();
		wv_img.getSettings().setSupportZoom(true); 
		wv_img.getSettings().setAppCacheEnabled(true);  
		wv_img.getSettings().setBuiltInZoomControls(true);
		wv_img.getSettings().setSaveFormData(true);
		wv_img.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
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
		wv_img.setWebViewClient(new AppWebViewClients());

		wv_img.setWebChromeClient(new WebChromeClient(){  


			public void onProgressChanged(WebView view, int progress){



				// Shows the cover on any progress update while it is hidden and removes it at 100,
				// so a later navigation inside the same WebView shows it again.
				if (!bar.isShowing()) {
					bar.show();
				}
				if (progress == 100) {
					bar.cancel();
					bar.dismiss();
				}
			}});


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
		wv_img.getSettings().setPluginState(PluginState.ON);  
		}

		// Must come after the WebView setup above, because the task's onPostExecute starts the
		// page load.
		new doInBackGround2().execute();
	}


	/**
	 * Does no background work; onPostExecute runs on the UI thread after execute, and that is
	 * where load is handed to loadUrl.
	 */
	class doInBackGround2 extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

		}

		protected String doInBackground(String... params) {

			return null;

		}

		protected void onPostExecute(String result) {

			wv_img.loadUrl(load);
		}

	}


	class AppWebViewClients extends WebViewClient  
	{  


		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url)  
		{  
			// Loads every followed link in this same WebView and returns true, so the link is not
			// handed to another app.
			view.loadUrl(url);  
			return true;  
		}  
	} 
}
