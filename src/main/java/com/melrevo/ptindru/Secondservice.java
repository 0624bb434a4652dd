/*
 * Fetches further pages of short news for one category in the background and merges them into the
 * shared lists in Constant. onCreate starts an AsyncTask whose onPostExecute calls getnewsother
 * with Constant.servicepos. Each response is parsed entry by entry in jsonList, and onFinish
 * advances servicepagecount and requests the next page until page 3 has been handled. When the
 * boolean "cache" preference is on, each entry's images are saved to external storage by
 * savenewsimage and savecatimagee, and entries dated today or yesterday are written through
 * LoginDataBaseAdapter. servicepagecount is the paging state shared by every request the service
 * makes.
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

/**
 * A started service: onBind refuses binding, and all work begins in onCreate.
 */
public class Secondservice extends Service {

    /**
     * Page number for the next request. It starts at 2 and onFinish raises it after each response,
     * so only pages 2 and 3 are requested: 2 becomes 3 and page 3 is fetched, then 3 becomes 4 and
     * fetching stops.
     */
    private int servicepagecount=2;
    private LoginDataBaseAdapter loginDataBaseAdapter;
    /**
     * Absolute paths where each parsed entry's image is expected, one appended per entry; this
     * list and the one below grow for the life of the service and are not read in this class.
     */
    ArrayList<String> sdcardPaths = new ArrayList<String>();
    ArrayList<String> sdcardPathsOne = new ArrayList<String>();
    /**
     * Assigned only after the first image-loader setup in jsonList; earlier calls go through
     * ImageLoader.getInstance(), which is static, so they work while this field is still null.
     */
    private ImageLoader imageLoader;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Requests one page of news for category pos, using servicepagecount as the page number;
     * startIndex is not used. The handler's onFinish calls back into this method, so a single call
     * drives the whole page sequence.
     */
    private void getnewsother(int pos,int startIndex) {

        // This adapter is replaced by a fresh one inside jsonList before any database write.
        loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
        loginDataBaseAdapter.open();

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // Yesterday and today are formatted like the feed's date field, so the later contentEquals
        // checks compare text exactly; Calendar.add rolls month and year over, so on the 1st,
        // yesterday is the last day of the previous month.
        c.add(Calendar.DATE, -1);

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String yesterday = df.format(c.getTime());

        Calendar ct = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        String today = df.format(ct.getTime());

        // news_list is emptied for every page, so it holds only the latest page.
        // contactList_mainpage is not cleared here, so it keeps growing across pages.
        Constant.news_list.clear();

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("Accept", "application/json");

        // With category 4 and servicepagecount 2, the query ends in ?category=4&page=2, appended
        // to the base taken from the serverpath string resource.
        httpClient.get(getString(R.string.serverpath) + "~mediahost/PT_MobileApps/Newsinshort/newscontent.php?category="+ pos + "&page=" + servicepagecount, new AsyncHttpResponseHandler() {

            // These fields hold the entry currently being parsed and are overwritten on each pass
            // of the loop in jsonList.
            private String newsid;
            String catagory,title, shortest,image,category_img,time,date,detail,large_img;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                JSONArray valuejson;
                // A null body is ignored. Malformed JSON or a missing Newsinshort array is caught
                // below and only printed, which leaves news_list empty for this page.
                if (content != null) {

                    try {
                        JSONObject object = new JSONObject(content);
                        valuejson = object.getJSONArray("Newsinshort");
                        jsonList(valuejson);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

            }

            // Turns each array entry into a string map, optionally stores its images and database
            // row, and appends the map to both shared lists. getString throws JSONException for a
            // missing key, which ends the loop at that entry; entries already added stay in the
            // lists.
            private void jsonList(JSONArray valuejson) throws JSONException {

                int maxcount;
                if (valuejson.length() <= 15)
                    maxcount = valuejson.length();
                else
                    maxcount = valuejson.length();

                for (int i = 0; i < valuejson.length(); i++) {

                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject val = valuejson.getJSONObject(i);


                     newsid  = val.getString("news_id");
                       catagory = val.getString("catagory");
                        date = val.getString("date");
                        time = val.getString("time");
                         title = val.getString("title");
                         shortest = val.getString("short");
                         image = val.getString("android");
                         category_img = val.getString("catagory_image");
                        String breif = val.getString("brief");
                        String video_link = val.getString("video_link");
                         large_img = val.getString("image_large");
                         detail=shortest;

                    Constant.cachee = getSharedPreferences("cachefun",MODE_PRIVATE);

                    // Images and database rows are handled only when the boolean cache in the
                    // cachefun preferences is true; otherwise the entry goes straight to the text
                    // clean-up and list steps below.
                    if (String.valueOf(Constant.cachee.getBoolean("cache", false)).equals("true")) {


                        Bitmap bitmap, bitmap_cat;
                        // A non-numeric news_id throws NumberFormatException, which is not a
                        // JSONException and so is not caught in onSuccess.
                        int newidint = Integer.parseInt(newsid);

                        // flag is false here, so the check further down takes the else branch,
                        // which writes through updateNews rather than a raw insert.
                        boolean flag = false;


                        try {
                            // A malformed large or category image URL throws MalformedURLException
                            // here, skipping the downloads and database steps for this entry; its
                            // map is still built and added below.
                            URL largeimg = new URL(large_img);
                            URL catimage = new URL(category_img);

                            // The loader is configured before the save tasks start, because they
                            // call loadImageSync on the same singleton; it uses five threads and a
                            // 5 MB memory cache.
                            ImageLoaderConfiguration config = new ImageLoaderConfiguration
                                    .Builder(getApplicationContext())
                                    .threadPoolSize(5)
                                    .threadPriority(Thread.MIN_PRIORITY + 2)
                                    .denyCacheImageMultipleSizesInMemory()
                                    .memoryCacheSize(5 * 1024 * 1024)
                                    .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                                    .build();

                            imageLoader.getInstance().init(config);
                            // Each task runs on a worker thread and saves to PTIndru/newsimage;
                            // the news image is named after the news id and the category image
                            // after the category id.
                            new savenewsimage().execute(image,newsid);
                            new savecatimagee().execute(category_img,catagory);
                            imageLoader = ImageLoader.getInstance();
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageForEmptyUri(R.drawable.img_ruf)
                                    .showImageOnFail(R.drawable.img_ruf)
                                    .cacheOnDisc()
                                    .imageScaleType(ImageScaleType.EXACTLY)
                                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
                                    .delayBeforeLoading(10).displayer(new FadeInBitmapDisplayer(10))
                                    .build();

                            loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
                            loginDataBaseAdapter = loginDataBaseAdapter.open();

                            int catid = Integer.parseInt(catagory);

                            //insert into database

                            if (flag != false) {


                                if (date.contentEquals(today)) {
                                    loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
                                    loginDataBaseAdapter.open();

                                    // A null result from getnewstitlecnfm is taken to mean the id
                                    // is not stored yet, so an id already present is not inserted
                                    // a second time.
                                    if (loginDataBaseAdapter.getnewstitlecnfm(newidint) == null) {
                                        ContentValues updatedValues = new ContentValues();
                                        updatedValues.put("NEWSID",newsid);
                                        updatedValues.put("CATID",catid);
                                        updatedValues.put("DATE",date);
                                        updatedValues.put("TIME",time);
                                        updatedValues.put("TITLE",title);
                                        updatedValues.put("DETAIL",detail);
                                        updatedValues.put("BREIF",breif);
                                        updatedValues.put("NEWS_IMAGE",image);
                                        // The row keeps the image URL from the android field, not
                                        // a local file path.
                                        loginDataBaseAdapter.db.insert("NEWS",null,updatedValues);



                                        loginDataBaseAdapter.db.close();
                                    }
                                } else if (date.contentEquals(yesterday)) {
                                    loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
                                    loginDataBaseAdapter.open();

                                    if (loginDataBaseAdapter.getnewstitlecnfm(newidint) == null) {
                                        ContentValues updatedValues = new ContentValues();
                                        updatedValues.put("NEWSID",newsid);
                                        updatedValues.put("CATID",catid);
                                        updatedValues.put("DATE",date);
                                        updatedValues.put("TIME",time);
                                        updatedValues.put("TITLE",title);
                                        updatedValues.put("DETAIL",detail);
                                        updatedValues.put("BREIF",breif);
                                        updatedValues.put("NEWS_IMAGE",image);
                                        loginDataBaseAdapter.db.insert("NEWS", null, updatedValues);

                                        loginDataBaseAdapter.db.close();
                                    }
                                }

                            } else {
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_ruf);
                                bitmap_cat = bitmap;

                                // Only entries dated today or yesterday are written; other dates
                                // stay out of the database but still reach the shared lists below.
                                if (date.contentEquals(today)) {


                                    if (loginDataBaseAdapter.getnewstitlecnfm(newidint) == null) {
                                        // updateNews is given null for the image argument.
                                        loginDataBaseAdapter.updateNews(newidint, catid, date, time, title, detail, breif, null);
                                    }


                                } else if (date.contentEquals(yesterday)) {


                                    if (loginDataBaseAdapter.getnewstitlecnfm(newidint) == null) {
                                        loginDataBaseAdapter.updateNews(newidint, catid, date, time, title, detail, breif, null);
                                    }

                                }
                            }

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }

                    // Only exact lowercase <p> and </p> tags are removed, every occurrence of
                    // each; for example <p>Hi</p> becomes Hi, while <P> or <p class=x> are kept.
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

                    int intnewside = Integer.parseInt(newsid);
                    int categoryid = Integer.parseInt(catagory);

                    // The paths are recorded whether or not the files exist yet; the save tasks
                    // may still be running at this point.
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
                    if (breif.length() != 0)
                        map.put("brief", breif);
                    else
                        map.put("brief", "");

                    if (video_link.equals("no video"))
                        map.put("video_link", "no video");
                    else
                        map.put("video_link", video_link);


                    Constant.news_list.add(map);
                    Constant.contactList_mainpage.add(map);

                    Log.d("sizemain", String.valueOf(Constant.contactList_mainpage.size()));

                }

            }


            // The library calls onFinish after both success and failure, so a failed page still
            // advances the counter and the next page is requested. That request uses
            // Constant.servicepos again, not pos.
            @Override
            public void onFinish() {
                super.onFinish();


                servicepagecount++;

                // keep fetching the following pages up to page 3
                if (servicepagecount <= 3)
                    getnewsother(Constant.servicepos, 0);

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Nothing is done beyond the base class; onFinish still follows and continues
                // paging.
                super.onFailure(error, content);
            }

        });

    }


    @Override
    public void onCreate() {

        // The task has no background work; its onPostExecute runs on the main thread and starts
        // the first request from there.
        new shortnewsmainother().execute();
        super.onCreate();
    }

    /**
     * Records the absolute external-storage path where the news image for this id is expected.
     */
    private void getFromSdcard(int intnewside) {

        File file = new File(Environment
                .getExternalStorageDirectory(), "/PTIndru/newsimage/" + intnewside + ".png");

        sdcardPaths.add(file.getAbsolutePath());
    }

    /**
     * Uses the same newsimage path pattern as getFromSdcard, applied to the category id.
     */
    private void getFromSdcar(int intnewside) {

        File file = new File(Environment
                .getExternalStorageDirectory(), "/PTIndru/newsimage/" + intnewside + ".png");

        sdcardPathsOne.add(file.getAbsolutePath());
    }


    /**
     * Downloads one image and saves it as PNG. param[0] is the image URL and param[1] the numeric
     * id used as the file name; the caller passes the category id.
     */
    class savecatimagee extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... param) {
            String image = param[0];
            String newsid = param[1];
            int newidint = Integer.parseInt(newsid);

            File extStore= android.os.Environment.getExternalStorageDirectory();
            File myFile= new File(extStore.getAbsolutePath() + "/PTIndru/newsimage/"+newidint+".png");
            // An existing file skips the download, so an image already saved is not fetched again.
            if(!myFile.exists()) {
                // loadImageSync blocks until the image arrives; this runs on the task's worker
                // thread.
                Bitmap newsimage = imageLoader.getInstance().loadImageSync(image);

                File myDirrr = new File(extStore, "PTIndru/newsimage");
                // mkdirs creates any missing parent folders and does nothing when they already
                // exist.
                myDirrr.mkdirs();
                String fnameee = newsid+".png";
                File fileee = new File(myDirrr, fnameee);

                if (fileee.exists()) fileee.delete();
                // try-with-resources closes the stream even when compress throws. PNG is lossless,
                // so the quality value 90 has no effect.
                try (FileOutputStream out = new FileOutputStream(fileee)) {
                    // A failed load gives no bitmap. The exception raised here is caught below, and
                    // the empty file is deleted so that a later run tries again.
                    newsimage.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();

                } catch (Exception e) {
                    fileee.delete();
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String doInBackground) {


        }
    }



    /**
     * Same steps as savecatimagee, called with the news image URL and the news id.
     */
    class savenewsimage extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... param) {
            String image = param[0];
            String newsid = param[1];
            int newidint = Integer.parseInt(newsid);

            File extStore= android.os.Environment.getExternalStorageDirectory();
            File myFile= new File(extStore.getAbsolutePath() + "/PTIndru/newsimage/"+newidint+".png");
            if(!myFile.exists()) {
                Bitmap newsimage = imageLoader.getInstance().loadImageSync(image);

                File myDirrr = new File(extStore, "PTIndru/newsimage");
                myDirrr.mkdirs();
                String fnameee = newsid+".png";
                File fileee = new File(myDirrr, fnameee);

                if (fileee.exists()) fileee.delete();
                try (FileOutputStream out = new FileOutputStream(fileee)) {
                    // If the load failed there is no bitmap. The resulting exception is caught
                    // below, and the empty file is deleted so that a later run tries again.
                    newsimage.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();

                } catch (Exception e) {
                    fileee.delete();
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String doInBackground) {


        }
    }


    /**
     * Used only to reach onPostExecute.
     */
    class shortnewsmainother extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... param) {

            return null;
        }

        @Override
        protected void onPostExecute(String doInBackground) {
            // Reads Constant.servicepos, so the category must be set before the service is
            // started.
            getnewsother(Constant.servicepos, 0);

        }
    }


}
