/*
 * Shows a web page for a pushed media item (image, advertisement, video or audio) in a WebView,
 * with a header that matches the item type and a full-screen loading overlay that follows page
 * progress. onCreate reads the item type and an optional JSON payload from the launching Intent,
 * builds the page URL from the payload's video id and configures the WebView. It then hands
 * loading to a task whose completion calls loadUrl on the UI thread. Leaving, through the back key
 * or the header button's confirmation dialog, wipes the WebView's cache, cookies and history and
 * starts Flipper_Activity. The fields are filled in onCreate and read later by the back, dialog
 * and lifecycle handlers.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevo.ptindru.Flipper_Activity;
import com.melrevo.ptindru.R;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class Video_Activity extends Activity{
    /**
     * The only WebView, taken from activity_image in onCreate; every handler that touches it
     * relies on onCreate having run first.
     */
    private WebView wv_img;
    /**
     * Full-screen loading overlay, shown while the page reports progress below 100.
     */
    private Dialog bar=null;
    private Context context;

    /**
     * load holds the page URL and is set only when the Intent has a json extra with a video_id;
     * con keeps the "val" extra.
     */
    private String load=null, con=null;
    /**
     * Item type key: "img", "advt", "vid" and "aud" each select a header in onCreate, and "vid"
     * makes the back key ask before leaving; taken from the "con" extra and replaced by the JSON
     * payload's "con" when that is present.
     */
    private String img=null;
    /**
     * For videos the back key only opens the confirmation dialog; for any other type it tears down
     * the page and leaves at once, with the same steps the dialog's OK button runs.
     */
    public void onBackPressed() {

        if(img.contentEquals("vid"))
        {
            exitDialog();

        }
        else {


            // Clears the cache including disk files, then removes all cookies through the
            // process-wide CookieManager, so the wipe covers every WebView in the app, not just
            // this one.
            wv_img.clearCache(true);

            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            // Switches off app cache, JavaScript and form-data saving for any page work still
            // pending before the screen closes.
            wv_img.getSettings().setAppCacheEnabled(false);
            wv_img.getSettings().setJavaScriptEnabled(false);
            wv_img.getSettings().setSaveFormData(false);
            wv_img.clearHistory();




            // setFlags replaces the whole flag set, so the second setFlags overwrites the first
            // and the final addFlags puts CLEAR_TOP back; the Intent ends with NEW_TASK |
            // CLEAR_TOP.
            Intent in = new Intent(Video_Activity.this, Flipper_Activity.class);
            in.addCategory(Intent.CATEGORY_HOME);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            // Ends the app's process once the launch request has been made.
            System.exit(0);
            finish();

        }
    }

    /**
     * Builds and shows a custom confirmation dialog from altdialog_common; Cancel only closes it,
     * OK runs the teardown and exit. It uses the context field, so it must not run before onCreate
     * sets that field.
     */
    private void exitDialog() {
        AlertDialog alert_dialog;
        final AlertDialog.Builder build_dialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // common_hdr is looked up in this activity's layout as the inflate parent; if that id is
        // absent the lookup gives null and the view is inflated with no parent.
        View layout = inflater.inflate(R.layout.altdialog_common, (ViewGroup) Video_Activity.this.findViewById(R.id.common_hdr));
        Button cancel_btn=(Button)layout.findViewById(R.id.common_btncancel);
        Button ok_btn=(Button)layout.findViewById(R.id.common_btnok);
        TextView txt1=(TextView)layout.findViewById(R.id.common_tv);
        txt1.setText("Do you want to exit from this Video?");
        build_dialog.setView(layout);
        alert_dialog = build_dialog.create();
        // Setting the view again with zero spacing drops the padding the dialog would otherwise
        // put around a custom view.
        alert_dialog.setView(layout, 0, 0, 0, 0);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alert_dialog.dismiss();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so its window is not still showing when the
                // process exits.
                alert_dialog.dismiss();

                wv_img.clearCache(true);

                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                wv_img.getSettings().setAppCacheEnabled(false);
                wv_img.getSettings().setJavaScriptEnabled(false);
                wv_img.getSettings().setSaveFormData(false);
                wv_img.clearHistory();


                Intent in = new Intent(Video_Activity.this, Flipper_Activity.class);
                in.addCategory(Intent.CATEGORY_HOME);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                System.exit(0);
                finish();



            }

        });


        alert_dialog.show();
    }

    /**
     * Order matters here: the type and URL are settled before the header is styled, and the
     * WebView is fully configured before the load task starts.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        Bundle bun = getIntent().getExtras();
        con = bun.getString("val");

        img = bun.getString("con");
        context=Video_Activity.this;

        // Finishes every activity recorded in the shared All_Activity.v_context list and then
        // records this one, so opening a new item closes earlier ones listed there.
        for (int i = 0; i <All_Activity.v_context.size() ; i++) {
            All_Activity.v_context.elementAt(i).finish();
            Log.e("Activity :" + i, "finished...");
        }
        All_Activity.v_context.add(this);
        if (getIntent().hasExtra("json")) {

            JSONObject jo = null;
            try
            {
                // The payload's "video_id" is URL-encoded into the query, e.g. id "a b&c" gives
                // news=a%20b%26c after the serverpath string resource, and its "con" overrides the
                // type. A missing key throws JSONException, which is only printed and leaves load
                // unset.
                jo = new JSONObject(getIntent().getStringExtra("json"));
                if(jo != null)
                {
                    Log.e("videolocation", jo.getString("video_id"));
                    String videoid = jo.getString("video_id");
                    img = jo.getString("con");

                    if(videoid != null){
                        load = getString(R.string.serverpath) + "~media/admin/smartpaper/push_type/video_new.php?news="+Uri.encode(videoid);
                    }

                }
            }

            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Typeface flips = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/Roboto-Regular.ttf");
        ((TextView) findViewById(R.id.img_txthdr)).setTypeface(flips);

        // Each known type locks portrait and shows the navigation bar with its own header
        // drawable; any other type leaves orientation and the bar as the layout defines them.
        if(img.contentEquals("img"))
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


            ((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_image);
            ((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);
        }
        else if(img.contentEquals("advt"))
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_ads);

        }
        else if (img.contentEquals("vid"))
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_video);

        }
        else if (img.contentEquals("aud"))
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            ((RelativeLayout) findViewById(R.id.img_rlnavi)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.img_txthdr)).setBackgroundResource(R.drawable.nav_audio);

        }

        ((Button) findViewById(R.id.img_btnback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog();

            }
        });

        // Loading overlay: a full-screen dialog with no title and a transparent window background,
        // showing remove_border; it is built here but shown only from the progress callback.
        bar = new Dialog(Video_Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = (View)inflater.inflate(R.layout.remove_border,null);
        bar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bar.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bar.setContentView(view);

        wv_img = (WebView) findViewById(R.id.img_wv);

        final WebSettings webSettings = wv_img.getSettings();

        // File access off; plugins, JavaScript and script-opened windows on; zoom offered with
        // built-in controls.
        webSettings.setAllowFileAccess(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.getPluginState();
        webSettings.setSupportZoom(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(true);
        wv_img.setScrollbarFadingEnabled(true);
        wv_img.setBackgroundColor(Color.TRANSPARENT);
        wv_img.setVerticalScrollBarEnabled(false);
        wv_img.setHorizontalScrollBarEnabled(false);

        wv_img.setWebViewClient(new AppWebViewClients());
        wv_img.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int progress)
            {
                // Any progress report shows the overlay if it is hidden and 100 closes it, so a
                // later navigation that reports progress shows it again.
                if (!bar.isShowing())
                {
                    bar.show();
                }

                if (progress == 100) {
                    bar.cancel();
                    bar.dismiss();
                }

            }

        });
        // The unconditional setPluginState call above has already applied this same value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            wv_img.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // The task's background step returns at once, and its completion runs on the UI thread
        // only after onCreate returns, so loading starts then.
        new doInBackGround2().execute();




    }

    /**
     * Pauses the WebView by looking up its onPause and invoking it by reflection; each reflection
     * failure is printed and otherwise ignored, so the activity still pauses.
     */
    protected void onPause() {
        super.onPause();
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(wv_img, (Object[]) null);

        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (IllegalArgumentException iare) {
            iare.printStackTrace();
        } catch(InvocationTargetException ite) {
            ite.printStackTrace();
        } catch(NoSuchMethodException nsme){
            nsme.printStackTrace();
        } catch(ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the WebView's own resume method directly, undoing what onPause suspended.
        wv_img.onResume();
    }


    /**
     * Does no background work; it only defers loadUrl(load) to onPostExecute on the UI thread.
     */
    class doInBackGround2 extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
        }



        @Override
        protected String doInBackground(String... url) {

            return null;
        }

        @Override
        protected void onPostExecute(String result) {



               wv_img.loadUrl(load);



        }
    }

    class AppWebViewClients extends WebViewClient {

        /**
         * Loads each requested URL in this same WebView and returns true to mark the navigation as
         * handled, so links stay inside this screen.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }


    }
}
