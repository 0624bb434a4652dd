/*
 * Shows a web page inside an embedded WebView and lets the user bookmark it into a local database
 * table. The page title and address come from the launching intent's "val" and "web" extras.
 * onCreate binds the views, then declaration reads the extras, requests a banner ad, builds a
 * full-screen loading dialog, configures the browser and starts loading through a task whose
 * post-execute step calls loadUrl. The loading dialog in bar is shared by the progress callback
 * and by the pause, stop, destroy and exit paths, each of which drops it. onResume and the
 * bookmark button both match vals against the shared bookmark list to decide whether the page is
 * already saved.
 */
package com.melrevo.ptindru.alarm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrevo.ptindru.Flipper_Activity;
import com.melrevo.ptindru.R;
import com.melrevo.ptindru.Transparent_Activity;
import com.melrevo.ptindru.classes.ConnectionDetector;
import com.melrevo.ptindru.classes.Constant;
import com.melrevo.ptindru.classes.SmrPr_Database;
import com.melrevo.ptindru.noty.All_Activity;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class WebView_Activity extends FragmentActivity implements
		View.OnClickListener {
	private WebView wv_web;
	private Button btn_backwb, btn_bmwb;
	private ViewFlipper vf_web;
	/**
	 * Static reference set in declaration to the latest created instance; onResume and bm pass it
	 * to the database constructor.
	 */
	public static Context context;
	/**
	 * vals is the header title and also the key compared with stored bookmark dates; getter is the
	 * URL that is loaded and saved as the bookmark's html column.
	 */
	private String vals = null, getter = null;
	Display display;
	/**
	 * boo_chk comes from the "check" extra, and boo_alw comes from the "allow" extra and selects
	 * which exit path back handling takes.
	 */
	boolean boo_chk = false, boo_alw = false;
	/** Google Ad **/
	private AdRequest adRequest1;

	private InterstitialAd interstitialAd;

	/**
	 * boo_book becomes true once the page is found in or added to the bookmarks; boo_btnclk blocks
	 * repeated bookmark clicks and is reset only at the end of bm.
	 */
	private boolean boo_book = false, boo_btnclk = false;

	private FirebaseAnalytics mFirebaseAnalytics;

	private Handler timer;
	View v1;
	/**
	 * Loading dialog, created in declaration; it is set to null on pause, stop and exit, so
	 * progress callbacks after that do nothing.
	 */
	private Dialog bar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// Must run before declaration, which attaches listeners to the buttons and configures
		// wv_web through webview().
		findViewById();
		declaration();

		// Firebase Analytics
		// Obtain the FirebaseAnalytics instance.
		this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "2");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Magazine Screen");
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
		this.mFirebaseAnalytics.logEvent("Magazine Screen", bundle);

	}

	@Override
	protected void onDestroy() {
		if (bar != null)
			if (bar.isShowing()) {
				bar.dismiss();
				bar = null;
			}
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void declaration() {
		context = WebView_Activity.this;

		// Initialize Connection Detector Class
		Constant.cd = new ConnectionDetector(context);
		// Get Internet Connection On/Off Status
		Constant.isInternetPresent = Constant.cd.isConnectingToInternet();

		// The ad is requested only if a connection is detected during creation; otherwise the ad
		// view stays empty.
		if (Constant.isInternetPresent) {
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		// Keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			vals = bun.getString("val");
			getter = bun.getString("web");
			boo_chk = bun.getBoolean("check");
			boo_alw = bun.getBoolean("allow");
			// With "allow" set, every activity held in the shared All_Activity list is finished
			// and this one is appended; the finished entries stay in the list.
			if (boo_alw == true) {
				for (int i = 0; i < All_Activity.v_context.size(); i++) {
					All_Activity.v_context.elementAt(i).finish();
				}
				All_Activity.v_context.add(this);
			}
			// A missing "web" extra only produces a toast here; the null address is still handed
			// to webview().
			if (getter == null)
				toastsettext("Try again later");

		} else {
			// Without extras the header shows the default title and an empty address is loaded.
			vals = "PT Indru";
			getter = "";
		}

		Typeface flips = Typeface.createFromAsset(
				getBaseContext().getAssets(), "fonts/Roboto-Regular.ttf");
		((TextView) this.findViewById(R.id.wb_txthdr)).setTypeface(flips);
		((TextView) this.findViewById(R.id.wb_txthdr)).setText(vals);

		btn_bmwb.setOnClickListener(this);
		btn_backwb.setOnClickListener(this);
		// declaration runs on the UI thread, so runOnUiThread executes this at once and bar exists
		// before webview() installs the progress callback; the isFinishing check skips building a
		// dialog for a closing activity.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!isFinishing()) {
					bar = new Dialog(WebView_Activity.this,
							android.R.style.Theme_Black);
					View view = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.remove_border, null);
					bar.requestWindowFeature(Window.FEATURE_NO_TITLE);
					bar.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					bar.setContentView(view);
				}
			}
		});

		webview();

		// Shows the help overlay once: when both "help" and "wb" are true, "wb" is committed as
		// false before Transparent_Activity starts with val "4" and request code 4.
		Constant.helpee = getSharedPreferences("helpfun", MODE_PRIVATE);
		if (Constant.helpee != null)
			if (Constant.helpee.getBoolean("help", false))
				if (Constant.helpee.getBoolean("wb", false)) {
					Constant.helpcom = Constant.helpee.edit();
					Constant.helpcom.putBoolean("wb", false);
					Constant.helpcom.commit();
					Intent it = new Intent(WebView_Activity.this,
							Transparent_Activity.class);
					Bundle buns = new Bundle();
					buns.putString("val", "4");
					it.putExtras(buns);
					startActivityForResult(it, 4);
				}

		display = getWindowManager().getDefaultDisplay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wv_web.onResume();
		// The shared database is created lazily; a failure in createDataBase is only logged.
		if (Constant.db == null) {
			Constant.db = new SmrPr_Database(context);
			try {
				Constant.db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// getData runs before the loop reads Constant.arylst_bm; the first entry whose date equals
		// vals marks the page as bookmarked. boo_book is never reset to false here.
		Constant.db.getData();
		for (int t = 0; t < Constant.arylst_bm.size(); t++) {
			String valss = Constant.arylst_bm.get(t).get(Constant.bm_date);
			if (vals.contentEquals(valss)) {
				boo_book = true;
				btn_bmwb.setBackgroundResource(R.drawable.btn_bookmark);
				break;
			}
		}
	}

	/**
	 * Method for toast the error
	 * 
	 * @param value
	 */

	public void toastsettext(String value) {
		// Builds a toast with a custom layout instead of the default view, centred vertically and
		// shown for the short duration.
		LayoutInflater inflater = getLayoutInflater();
		@SuppressLint("InflateParams")
		View dialogLayout = inflater.inflate(R.layout.altdialog_toast,
				(ViewGroup) findViewById(R.id.toast_rl));
		TextView txt = (TextView) dialogLayout.findViewById(R.id.toast_txt);
		txt.setText(value);
		Toast tst = new Toast(getApplicationContext());
		tst.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		tst.setDuration(Toast.LENGTH_SHORT);
		tst.setView(dialogLayout);
		tst.show();
	}

	private void webview() {

		wv_web.getSettings();
		// File access is enabled, but from API 16 pages loaded from file URLs may not read other
		// file or cross-origin content.
		wv_web.getSettings().setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			wv_web.getSettings().setAllowFileAccessFromFileURLs(false);
			wv_web.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		wv_web.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv_web.getSettings().getPluginState();
		wv_web.getSettings().setAppCacheEnabled(true);

		wv_web.getSettings().setBuiltInZoomControls(true);
		wv_web.getSettings().setSaveFormData(true);
		wv_web.getSettings().setJavaScriptEnabled(true);
		wv_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv_web.getSettings().setSupportMultipleWindows(true);
		wv_web.getSettings().setSupportZoom(true);
		wv_web.setScrollbarFadingEnabled(true);
		wv_web.setBackgroundColor(Color.TRANSPARENT);
		wv_web.setVerticalScrollBarEnabled(false);
		wv_web.setHorizontalScrollBarEnabled(false);

		// URL interception and history clearing live in AppWebViewClients below.
		wv_web.setWebViewClient(new AppWebViewClients());

		/** Progress bar Cancellation **/
		wv_web.setWebChromeClient(new WebChromeClient() {
			// Each progress report shows the dialog if hidden; at 100 it is cancelled and
			// dismissed but kept, so a later navigation starting at, say, 10 shows it again.
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (bar != null) {
					if (!bar.isShowing()) {
						bar.show();
					}
					if (progress == 100) {
						bar.cancel();
						bar.dismiss();
					}
				}
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			wv_web.getSettings().setPluginState(WebSettings.PluginState.ON);

		// The load itself happens in the task's onPostExecute.
		new doInBackGround2().execute();

	}

	@SuppressLint("SetJavaScriptEnabled")
	class doInBackGround2 extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// onPostExecute runs on the UI thread, where WebView calls must be made;
			// doInBackground does no work and returns null.
			wv_web.loadUrl(getter);

		}
	}

	private void findViewById() {
		wv_web = (WebView) findViewById(R.id.wb_wv);
		btn_backwb = (Button) findViewById(R.id.wb_btnbck);
		vf_web = (ViewFlipper) findViewById(R.id.vf_web);
		btn_bmwb = (Button) findViewById(R.id.wb_btnbm);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 or request code 0xfacf pops all fragment back-stack entries, then restarts
		// this screen with the same title and address and "check" true; "allow" is not passed, so
		// the new instance takes the non-allow exit paths.
		if (resultCode == 1 || requestCode == 0xfacf) {
			FragmentManager fm = getSupportFragmentManager();
			int count = fm.getBackStackEntryCount();
			for (int i = 0; i < count; ++i) {
				fm.popBackStackImmediate();
			}
			Intent in = new Intent(getApplicationContext(),
					WebView_Activity.class);
			Bundle bun = new Bundle();
			bun.putString("val", vals);
			bun.putBoolean("check", true);
			bun.putString("web", getter);
			in.putExtras(bun);
			WebView_Activity.this.finish();
			startActivity(in);
		}
	}

	@Override
	public void onClick(View v1) {
		// The on-screen back button repeats the device back key handling in onBackPressed,
		// including the flipper and cleanup branches.
		if (v1 == btn_backwb) {
			if (String.valueOf(boo_alw) != null) {
				if (boo_alw == true) {
					wv_web.clearCache(true);

					CookieSyncManager.createInstance(this);
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeAllCookie();

					wv_web.getSettings().setAppCacheEnabled(false);
					wv_web.getSettings().setJavaScriptEnabled(false);
					wv_web.getSettings().setSaveFormData(false);
					wv_web.clearHistory();

					// With "allow" set, leaving opens Flipper_Activity and then ends the process
					// with System.exit after wiping cache, cookies and history.
					Intent i = new Intent(WebView_Activity.this,
							Flipper_Activity.class);

					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					System.exit(0);
					finish();
				} else {
					// If the flipper shows its second child, back only returns to the first child
					// instead of leaving.
					if (vf_web.getDisplayedChild() == 1) {
						vf_web.setDisplayedChild(0);
					} else {
						// Before finishing, the dialog is dropped, the cache and all cookies are
						// cleared, JavaScript, app cache and form saving are turned off, and
						// RESULT_OK is returned.
						if (bar != null) {
							if (bar.isShowing()) {
								bar.dismiss();
								bar.cancel();
							}
							bar = null;
						}
						wv_web.clearCache(true);

						CookieSyncManager.createInstance(this);
						CookieManager cookieManager = CookieManager
								.getInstance();
						cookieManager.removeAllCookie();

						wv_web.getSettings().setAppCacheEnabled(false);
						wv_web.getSettings().setJavaScriptEnabled(false);
						wv_web.getSettings().setSaveFormData(false);
						wv_web.clearHistory();

						WebView_Activity.this.setResult(RESULT_OK);
						WebView_Activity.this.finish();
					}
				}
			} else {
				if (vf_web.getDisplayedChild() == 1) {
					vf_web.setDisplayedChild(0);
				} else {
					WebView_Activity.this.setResult(RESULT_OK);
					super.onBackPressed();
					if (bar != null) {
						if (bar.isShowing()) {
							bar.dismiss();
							bar.cancel();
						}
						bar = null;
					}
					wv_web.clearCache(true);

					CookieSyncManager.createInstance(this);
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeAllCookie();

					wv_web.getSettings().setAppCacheEnabled(false);
					wv_web.getSettings().setJavaScriptEnabled(false);
					wv_web.getSettings().setSaveFormData(false);
					wv_web.clearHistory();

					WebView_Activity.this.finish();
				}

			}
		} else if (v1 == btn_bmwb) {
			// While a click is pending, further clicks are ignored; when the page is already
			// bookmarked, boo_btnclk stays true because bm is not reached, so later clicks also do
			// nothing.
			if (boo_btnclk == false) {
				boo_btnclk = true;
				for (int t = 0; t < Constant.arylst_bm.size(); t++) {
					String valss = Constant.arylst_bm.get(t).get(
							Constant.bm_date);
					if (vals.contentEquals(valss)) {
						boo_book = true;
						btn_bmwb.setBackgroundResource(R.drawable.btn_bookmark);
						break;
					}
				}
				// Only a page not yet matched in the list is inserted, so the same title is not
				// stored twice from this screen.
				if (!boo_book) {
					toastsettext("Bookmark added");
					boo_book = true;
					bm();
				} else {
					toastsettext("Bookmark added already");
				}
			}
		}

	}

	/**
	 * The new bookmark id is one above the largest stored id. Constant.db is replaced and closed here.
	 */
	private void bm() {
		Constant.db.getData();

		Constant.db = new SmrPr_Database(context);
		Constant.sql_db = Constant.db.getWritableDatabase();
		ContentValues values2 = new ContentValues();

		// Ids are cast to integers before taking the maximum, so "10" beats "9": stored ids 1, 2
		// and 7 give 8, and an empty table gives ifnull(null, 0) + 1 = 1.
		values2.put(Constant.bm_id, String.valueOf(DatabaseUtils.longForQuery(Constant.sql_db,
				"select ifnull(max(cast(" + Constant.bm_id + " as integer)), 0) + 1 from " + Constant.bm_tblnm, null)));
		values2.put(Constant.bm_date, vals);
		values2.put(Constant.bm_html, getter);
		// The row stores the title as the date column and the URL as the html column, then the
		// connection is closed.
		Constant.sql_db.insert(Constant.bm_tblnm, null, values2);
		Constant.db.close();

		btn_bmwb.setBackgroundResource(R.drawable.btn_bookmark);
		boo_btnclk = false;

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		if (String.valueOf(boo_alw) != null) {
			if (boo_alw == true) {
				wv_web.clearCache(true);

				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();

				wv_web.getSettings().setAppCacheEnabled(false);
				wv_web.getSettings().setJavaScriptEnabled(false);
				wv_web.getSettings().setSaveFormData(false);
				wv_web.clearHistory();

				Intent i = new Intent(WebView_Activity.this,
						Flipper_Activity.class);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				System.exit(0);
				finish();
			} else {
				if (vf_web.getDisplayedChild() == 1) {
					vf_web.setDisplayedChild(0);
				} else {
					WebView_Activity.this.setResult(RESULT_OK);
					// The cleanup after super.onBackPressed still runs, because finishing only
					// schedules the activity's teardown and does not leave this method.
					super.onBackPressed();
					if (bar != null) {
						if (bar.isShowing()) {
							bar.dismiss();
							bar.cancel();
						}
						bar = null;
					}
					// Clearing cache, all cookies and history and turning off JavaScript, app
					// cache and form saving removes the page state before the screen closes.
					wv_web.clearCache(true);

					CookieSyncManager.createInstance(this);
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeAllCookie();

					wv_web.getSettings().setAppCacheEnabled(false);
					wv_web.getSettings().setJavaScriptEnabled(false);
					wv_web.getSettings().setSaveFormData(false);
					wv_web.clearHistory();
					WebView_Activity.this.finish();
				}
			}
		} else {
			if (vf_web.getDisplayedChild() == 1) {
				vf_web.setDisplayedChild(0);
			} else {
				WebView_Activity.this.setResult(RESULT_OK);
				super.onBackPressed();
				if (bar != null) {
					if (bar.isShowing()) {
						bar.dismiss();
						bar.cancel();
					}
					bar = null;
				}
				wv_web.clearCache(true);

				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeAllCookie();

				wv_web.getSettings().setAppCacheEnabled(false);
				wv_web.getSettings().setJavaScriptEnabled(false);
				wv_web.getSettings().setSaveFormData(false);
				wv_web.clearHistory();

				WebView_Activity.this.finish();
			}
		}
	}

	@Override
	protected void onStop() {
		// Dropping the dialog here keeps a shown dialog from outliving the visible activity.
		super.onStop();

		if (bar != null) {
			if (bar.isShowing()) {

				bar.dismiss();
				bar.cancel();
			}
			bar = null;

		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// After a pause bar stays null, since only declaration creates it, so pages loading after
		// a resume run without the loading dialog.
		if (bar != null) {
			if (bar.isShowing()) {
				bar.dismiss();
				bar.cancel();
			}
			bar = null;

		}

		// Pause the WebView through reflection
		try {
			// WebView.onPause is called through reflection; any lookup or invocation failure is
			// only logged and the pause continues.
			Class.forName("android.webkit.WebView")
					.getMethod("onPause", (Class[]) null)
					.invoke(wv_web, (Object[]) null);
		} catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException
				| ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	class AppWebViewClients extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true keeps the WebView from loading the URL; false lets it load normally.
			boolean frwrd = false;

			if (url.startsWith("vnd.youtube:")) {
				int gl = url.indexOf("?");
				if (gl > 0)
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(String.format(
									"http://www.youtube.com/v/%s",
									url.substring("vnd.youtube:".length(), gl)))));
				frwrd = true;
			}

			return frwrd;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			// History is cleared on every resource and every finished page, so the WebView keeps
			// no back-navigation entries.
			view.clearHistory();
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.clearHistory();
			super.onPageFinished(view, url);
		}
	}

}
