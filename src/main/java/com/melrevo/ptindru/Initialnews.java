/*
 * Runs as a started service that, once created, downloads a page of short news as JSON and hands
 * it to the rest of the app. onCreate launches shortnewsmain, whose empty background step only
 * passes control to onPostExecute, which calls getnews(0, 0). getnews sends an HTTP GET, and the
 * response handler turns each item of the "Newsinshort" array into a HashMap appended to the
 * shared Constant.news_list and Constant.contactList_mainpage lists. When the "cache" preference
 * is true, each item also starts savenewsimage and savecatimagee to store images under
 * PTIndru/newsimage on external storage, and items dated today or yesterday are written through
 * LoginDataBaseAdapter.
 */
package com.melrevo.ptindru;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melrevo.ptindru.classes.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Initialnews extends Service {

    private int servicepagecount = 2;
    private LoginDataBaseAdapter loginDataBaseAdapter;

    /**
     * Set to the ImageLoader singleton, and only when an item is processed with the cache
     * preference on.
     */
    private ImageLoader imageLoader;
    /**
     * Absolute PNG paths built from news ids, one per parsed item in response order; cleared at
     * the start of getnews, so it holds only the latest response.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Paths built from each item's category id in the same directory, appended in step with
     * imagePaths.
     */
    ArrayList<String> imagePathsAlt = new ArrayList<String>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    /**
     * Does no background work: doInBackground returns null at once, so the task just defers
     * getnews to onPostExecute, which runs on the main thread.
     */
    class shortnewsmain extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Requests category 0.
            getnews(0, 0);
        }
    }

    /**
     * Resets per-call state, computes today and yesterday as dd-MM-yyyy strings to match the
     * items' date field, then fires one GET with pos as the category parameter; all parsing
     * happens later in the handler's onSuccess.
     */
    private void getnews(int pos, int limit) {
        imagePaths.clear();
        imagePathsAlt.clear();
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // Subtracting one DATE rolls across month and year boundaries, so on the first of a month
        // yesterday is the last day of the previous month.
        c.add(Calendar.DATE, -1);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

        String yesterday = df.format(c.getTime());

        // A fresh Calendar is needed because c has already been moved back a day.
        Calendar ct = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());


        String today = df.format(ct.getTime());

        // Only news_list is cleared; contactList_mainpage keeps earlier entries, so repeated calls
        // append to it.
        Constant.news_list.clear();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Accept", "application/json");
        // With pos 0 the query ends in category=0&page=0; the page is always 0 here.
        client.get(getString(R.string.serverpath) + "~newsapp/PT_MobileApps/Newsinshort/newscontent.php?category=" + pos + "&page=0",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // A null body is ignored; a body that is not JSON or lacks "Newsinshort"
                        // throws JSONException, which is caught and only printed, leaving
                        // news_list empty.
                        if (response != null) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                JSONArray valuejson = jsonObj.getJSONArray("Newsinshort");

                                // If an item throws partway through, the items before it stay in
                                // the lists and the rest are skipped.
                                jsonList(valuejson);
                            } catch (JSONException j) {
                                j.printStackTrace();
                            }
                        }
                    }

                    private void jsonList(JSONArray valuejson)
                            throws JSONException {
                        if (valuejson.length() <= 15) {
                            valuejson.length();
                        }
                        // Each item must contain all eleven keys read below, because getString
                        // throws JSONException for a missing one.
                        for (int i = 0; i < valuejson.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();

                            JSONObject val = valuejson.getJSONObject(i);
                            String newsid = val.getString("news_id");
                            String catagory = val.getString("catagory");
                            String date = val.getString("date");
                            String time = val.getString("time");
                            String title = val.getString("title");
                            String shortest = val.getString("short");
                            String image = val.getString("android");
                            String category_img = val.getString("catagory_image");
                            String breif = val.getString("brief");
                            String video_link = val.getString("video_link");
                            String large_img = val.getString("image_large");

                            // detail keeps the raw short text, including any <p> tags, because the
                            // tags are stripped from shortest only further down.
                            String detail = shortest;
                            // The preference is read again for every item; a missing "cache" key
                            // counts as false, which skips all image saving and database work for
                            // that item.
                            Constant.cachee = getSharedPreferences("cachefun", MODE_PRIVATE);
                            if (String.valueOf(Constant.cachee.getBoolean(
                                    "cache", false)).equals("true")) {

                                // news_id and catagory must be numeric: parseInt throws
                                // NumberFormatException, which is not a JSONException and so is
                                // caught neither here nor in onSuccess.
                                int newid=Integer.parseInt(newsid);
                                // always 0, so the update branch below is the one taken
                                int insertMode = 0;

                                try {
                                    // These URL objects only check the two image strings; a
                                    // malformed one throws MalformedURLException, which skips the
                                    // rest of this block for the item while still letting it reach
                                    // the lists below.
                                    URL imgURL = new URL(large_img);
                                    URL catimgURL = new URL(category_img);

                                    // Memory cache cap is 5 * 1024 * 1024 = 5,242,880 bytes, and
                                    // disc cache files are named by the hash code of the image
                                    // URI.
                                    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                                            .threadPoolSize(5)
                                            .threadPriority(Thread.NORM_PRIORITY - 2)
                                            .denyCacheImageMultipleSizesInMemory()
                                            .memoryCacheSize(5 * 1024 * 1024)
                                            .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                                            .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                                            .build();

                                    // Init must come before the two save tasks, whose
                                    // loadImageSync calls use this singleton.
                                    ImageLoader.getInstance().init(config);
                                    // Each task gets the URL and an id; the thumbnail from the
                                    // "android" field is saved as the id plus .png, so news_id
                                    // "42" becomes PTIndru/newsimage/42.png.
                                    new savenewsimage().execute(image, newsid);
                                    // The category image is saved the same way, named by the
                                    // category id in the same newsimage directory.
                                    new savecatimagee().execute(category_img, catagory);
                                    imageLoader = ImageLoader.getInstance();


                                    // RGB_565 stores 2 bytes per pixel instead of 4, halving
                                    // bitmap memory; img_ruf is shown for an empty URI or a failed
                                    // load.
                                    DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.img_ruf)
                                            .showImageOnFail(R.drawable.img_ruf).cacheOnDisc(true)
                                            .imageScaleType(ImageScaleType.EXACTLY)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .cacheInMemory(true).delayBeforeLoading(10)
                                            .displayer(new FadeInBitmapDisplayer(10))
                                            .build();


                                    // A new adapter is created and opened for each cached item; it
                                    // must be open before getnewstitlecnfm and the write calls
                                    // below.
                                    loginDataBaseAdapter = new LoginDataBaseAdapter(
                                            getApplicationContext());
                                    loginDataBaseAdapter = loginDataBaseAdapter
                                            .open();
                                    int catid=Integer.parseInt(catagory);

                                if (insertMode != 0) {

                                    // Only items whose date is exactly today or yesterday in
                                    // dd-MM-yyyy are written; any other date is skipped.
                                    if (date.contentEquals(today)){

                                        if (loginDataBaseAdapter.getnewstitlecnfm(newid) == null) {
                                            ContentValues updatedValues = new ContentValues();

                                            updatedValues.put("NEWSID", newsid);
                                            updatedValues.put("CATID", catid);
                                            updatedValues.put("DATE", date);
                                            updatedValues.put("TIME", time);
                                            updatedValues.put("TITLE", title);
                                            updatedValues.put("DETAIL", detail);
                                            updatedValues.put("BREIF", breif);
                                            updatedValues.put("NEWS_IMAGE", image);

                                            // Writes a NEWS row whose NEWS_IMAGE holds the
                                            // thumbnail URL, then closes the adapter's database.
                                            loginDataBaseAdapter.db.insert("NEWS", null, updatedValues);
                                            loginDataBaseAdapter.db.close();
                                        }

                                    }

                                    else if (date.contentEquals(yesterday)) {
                                        if (loginDataBaseAdapter.getnewstitlecnfm(newid) == null) {

                                            ContentValues updatedValues = new ContentValues();

                                            updatedValues.put("NEWSID", newsid);
                                            updatedValues.put("CATID", catid);
                                            updatedValues.put("DATE", date);
                                            updatedValues.put("TIME", time);
                                            updatedValues.put("TITLE", title);
                                            updatedValues.put("DETAIL", detail);
                                            updatedValues.put("BREIF", breif);
                                            updatedValues.put("NEWS_IMAGE", image);

                                            loginDataBaseAdapter.db.insert("NEWS", null, updatedValues);
                                            loginDataBaseAdapter.db.close();
                                        }
                                    }

                                }

                                else {
                                    Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_ruf);


                                    if (date.contentEquals(today)){

                                        if (loginDataBaseAdapter.getnewstitlecnfm(newid) == null){
                                            // Runs only when getnewstitlecnfm(newid) returns null;
                                            // the last argument is passed as null.
                                            loginDataBaseAdapter.updateNews(newid, catid, date, time, title, detail, breif, null);
                                        }

                                    }

                                    else if (date.contentEquals(yesterday)) {
                                        if (loginDataBaseAdapter.getnewstitlecnfm(newid) == null){
                                            loginDataBaseAdapter.updateNews(newid, catid, date, time, title, detail, breif, null);
                                        }

                                    }

                                }

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }

                            }
                            // Strips paragraph tags for display, so "<p>Rain today</p>" becomes
                            // "Rain today"; other HTML tags stay.
                            if (shortest.contains("<p>")) {
                                shortest = shortest.replace("<p>", "");
                            }

                            if (shortest.contains("</p>")) {
                                shortest = shortest.replace("</p>", "");
                            }

                            Log.d("news_id", newsid.toString());
                            Log.d("category", catagory.toString());
                            Log.d("date", date.toString());
                            Log.d("time", time.toString());
                            Log.d("title", title.toString());
                            Log.d("shortest", shortest.toString());
                            Log.d("image", image.toString());


                            int intnewside=Integer.parseInt(newsid);

                            int categoryid=Integer.parseInt(catagory);

                            // Both path lists gain one entry per item even when no image was
                            // saved, since the paths are built without looking at the files.
                            getFromSdcard(intnewside);
                            getFromSdcar(categoryid);


                            map.put("news_id", newsid);
                            map.put("catagory", catagory);
                            map.put("date", date);
                            map.put("time", time);
                            map.put("title", title);
                            map.put("shortest", shortest);
                            map.put("image", image);
                            map.put("category_img", category_img);
                            map.put("image_large", large_img);

                            // An empty brief is stored as an empty string, so the "brief" key is
                            // always present in the map.
                            if (breif.length() != 0) {
                                map.put("brief", breif);
                            } else {
                                map.put("brief", "");
                            }

                            // The stored value is video_link in both branches; the text "no video"
                            // marks items without a video.
                            if (video_link.equals("no video")) {
                                map.put("video_link", "no video");
                            } else {
                                map.put("video_link", video_link);
                            }

                            // The same map instance goes into both shared lists, so a change to
                            // one entry shows in both.
                            Constant.news_list.add(map);
                            Constant.contactList_mainpage.add(map);
                            Log.d("sizemain",String.valueOf(Constant.contactList_mainpage.size()));

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                });

    }

    @Override
    public void onCreate() {

        // The task starts before super.onCreate, but its onPostExecute, and so getnews, runs on
        // the main thread only after onCreate has returned.
        new shortnewsmain().execute();

        super.onCreate();
    }


    /**
     * Adds the expected path for a news image, e.g. 42 gives external storage plus
     * /PTIndru/newsimage/42.png; the file is neither created nor checked.
     */
    private void getFromSdcard(int intnewside) {
        File file = new File(Environment.getExternalStorageDirectory(), "/PTIndru/"+"newsimage/" +intnewside  + ".png");
        imagePaths.add(file.getAbsolutePath());

    }

    /**
     * Same path scheme as getFromSdcard, filling imagePathsAlt from the category id.
     */
    private void getFromSdcar(int intnewside) {
        File file = new File(Environment.getExternalStorageDirectory(), "/PTIndru/"+"newsimage/" +intnewside + ".png");
        imagePathsAlt.add(file.getAbsolutePath());

    }


    /**
     * Downloads an image on a background thread and writes it as a PNG unless the target file
     * already exists; params are the image URL and a numeric id used as the file name.
     */
    class savecatimagee extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            Bitmap newsimage ;
            String image=params[0];
            String newsid=params[1];

            int newidint=Integer.parseInt(newsid);


            File extStore = Environment.getExternalStorageDirectory();
            File myFile = new File(extStore.getAbsolutePath() + "/PTIndru/"+"newsimage/" +newidint  + ".png");

            // An existing file is never replaced, so a new image under the same id keeps the old
            // copy.
            if (!myFile.exists())
            {

                // loadImageSync blocks this worker thread until download and decode finish, which
                // is why it runs in doInBackground.
                newsimage = ImageLoader.getInstance().loadImageSync(image);

                File myDirrr = new File(extStore, "PTIndru/newsimage");
                // mkdirs creates both PTIndru and newsimage if they are absent.
                myDirrr.mkdirs();
                String fnameee = newsid + ".png";
                File fileee = new File (myDirrr, fnameee);
                if (fileee .exists ())
                    fileee .delete ();

                // try-with-resources closes the stream even when compress throws.
                try (FileOutputStream out = new FileOutputStream(fileee))
                {
                    newsimage.compress(Bitmap.CompressFormat.PNG, 90, out);
                    // PNG is a lossless format, the compression factor is ignored
                    out.flush( );
                } catch (Exception e)
                {
                    // Removing the partial file matters because the existence check above would
                    // otherwise skip this id on every later run.
                    fileee.delete();
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


        }
    }


    /**
     * Same steps as savecatimagee, used for each item's thumbnail keyed by news_id.
     */
    class savenewsimage extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            Bitmap newsimage ;
            String image=params[0];
            String newsid=params[1];

            int newidint=Integer.parseInt(newsid);


            File extStore = Environment.getExternalStorageDirectory();
            File myFile = new File(extStore.getAbsolutePath() + "/PTIndru/"+"newsimage/" +newidint  + ".png");

            if (!myFile.exists())
            {

                // Blocks until the thumbnail is downloaded and decoded.
                newsimage = ImageLoader.getInstance().loadImageSync(image);

                File myDirrr = new File(extStore, "PTIndru/newsimage");
                myDirrr.mkdirs();
                String fnameee = newsid + ".png";
                File fileee = new File (myDirrr, fnameee);
                if (fileee .exists ())
                    fileee .delete ();

                try (FileOutputStream out = new FileOutputStream(fileee))
                {
                    newsimage.compress(Bitmap.CompressFormat.PNG, 90, out);
                    // PNG is a lossless format, the compression factor is ignored
                    out.flush( );
                } catch (Exception e)
                {
                    // Deleting the partial file lets a later run try this id again.
                    fileee.delete();
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


        }
    }

}
