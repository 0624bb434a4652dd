/*
 * Shows a WebView that loads the URL passed in the launching intent's "url" extra, with the "text"
 * extra shown in a header set in Roboto. onCreate reads the extras and binds the views, then
 * webview() configures the WebView and starts an AsyncTask whose onPostExecute performs the
 * loadUrl. AppWebViewClients hands YouTube links to an external viewer and clears history on each
 * resource and page load. Both the back button and the back key clear cache, cookies and history,
 * turn off JavaScript and form saving, and finish with RESULT_OK.
 */
package com.melrevo.ptindru;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Rateme_Activity extends Activity {

	private Button btn_bcksu;
	private WebView wv_web;
	private String load=null,text=null;
	/**
	 * Set to this activity in onCreate and kept in a static field.
	 */
	public static Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rateme);
		Bundle bun = this.getIntent().getExtras();
		// With no extras, both values fall back to empty strings; if extras exist but lack a key,
		// getString returns null instead.
		if(bun!=null)
		{
			load=bun.getString("url");
			text=bun.getString("text");
		}else{
			load="";
			text="";
		}
		// Views must be bound before the typeface, webview() and listener steps below use them.
		findViewById();
		context=this;
		Typeface flips=Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/Roboto-Regular.ttf");
		((TextView)findViewById(R.id.rate_txthdr)).setTypeface(flips);
		((TextView)findViewById(R.id.rate_txthdr)).setText(text);
		webview();
		btn_bcksu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same teardown as onBackPressed except the CookieSyncManager call, so the button
				// and the back key leave the same state.
				wv_web.clearCache(true);
				CookieManager cookieManager1 = CookieManager.getInstance();
		        cookieManager1.removeAllCookie();
		        wv_web.getSettings().setAppCacheEnabled(false);
		        wv_web.getSettings().setJavaScriptEnabled(false);
		        wv_web.getSettings().setSaveFormData(false);
		        wv_web.clearHistory();
				setResult(Activity.RESULT_OK);
			    finish();
			}
		});
	}
	public void toastsettext(String newText) 
	{
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.altdialog_toast, (ViewGroup) findViewById(R.id.toast_rl));
		TextView txt = (TextView) layout.findViewById(R.id.toast_txt);
		txt.setText(newText);
		Toast tst = new Toast(getApplicationContext());
		tst.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		tst.setDuration(Toast.LENGTH_SHORT);
		tst.setView(layout);
		tst.show();
	}
	private void webview() {
		wv_web.getSettings();
		wv_web.getSettings().setAllowFileAccess(false);
		wv_web.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv_web.getSettings().getPluginState();
		wv_web.getSettings().setSupportZoom(true);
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
		wv_web.setWebViewClient(new AppWebViewClients());
		wv_web.setWebChromeClient(new WebChromeClient());
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
		{
			wv_web.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// doInBackground does no work, so the page load happens in onPostExecute on the UI thread
		// once the task completes, after all settings above are applied.
		new doInBackGround2().execute();
	}
	class AppWebViewClients extends WebViewClient {
		@Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {  
            boolean handled = true;
            // Open YouTube links as a regular video URL
            if (url.startsWith("vnd.youtube:")) {  
                // Example: for "vnd.youtube:abc?x=1" the prefix is 12 characters and '?' sits at
                // 15, so substring(12, 15) gives "abc" and the view opens the YouTube v/abc URL;
                // with no '?', the id runs to the end.
                int ob = url.indexOf("?");
                if (ob < 0) ob = url.length();
                if (ob > 0) {  
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri  
                            .parse(String.format("http://www.youtube.com/v/%s", url.substring("vnd.youtube:".length(), ob) ) ) ) );  
                }
            } else {  
                // Returning false lets the WebView load every other URL itself.
                handled = false; 
            }  
            return handled;
        }
		@Override
		public void onLoadResource (WebView view, String url) 
		{
			// History is cleared on every resource and again when each page finishes, so the
			// WebView keeps no back stack.
			view.clearHistory();
			super.onLoadResource(view, url);
		}
		@Override
		public void onPageFinished(WebView view, String url) 
	     {
	    	 view.clearHistory();
	         super.onPageFinished(view, url);
	     }
	}
	private void findViewById() {
		btn_bcksu=(Button)findViewById(R.id.rate_btnbck);
		wv_web=(WebView)findViewById(R.id.rate_wv);
	}
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed, which finishes the activity, so the caller
		// receives RESULT_OK.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
		wv_web.clearCache(true);
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager1 = CookieManager.getInstance();
        cookieManager1.removeAllCookie();
        wv_web.getSettings().setAppCacheEnabled(false);
        wv_web.getSettings().setJavaScriptEnabled(false);
        wv_web.getSettings().setSaveFormData(false);
        wv_web.clearHistory();
	    finish();
	}
	class doInBackGround2 extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected String doInBackground(String... aurl) {
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, as WebView calls require; load may be empty or null,
			// depending on the extras read in onCreate.
			wv_web.loadUrl(load);
		}
	}
}
