/*
 * Fetches pages of short news items from the server for the category in Constant.servicepos and
 * turns each JSON item into a HashMap that is added to Constant.news_list and
 * Constant.contactList_mainpage. onCreate starts shortnewsmainother, whose onPostExecute makes the
 * first call to getnewsother. Each request's onFinish raises servicepagecount and requests again
 * until it passes 3, so that counter is state shared by the chained requests. When the "cache"
 * flag in the "cachefun" preferences is true, each item's images are saved to external storage by
 * two AsyncTasks, and items dated today or yesterday that are not stored yet are written through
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
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melrevo.ptindru.classes.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background service with no binding interface; all of its work is set off from onCreate and
 * carried on by the HTTP callbacks.
 */
public class Myservice extends Service {
    //---------image loader------
    private  com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    //--------sqlite-------
    private  LoginDataBaseAdapter loginDataBaseAdapter;
    /**
     * Page number for the next request. It starts at 2 and each onFinish adds 1 and refetches
     * while it is at most 3, so page 2 is fetched, then page 3, then the value becomes 4 and the
     * chain stops. It is never reset within this instance.
     */
    private int servicepagecount = 2;

    /** A client is binding to the service with bindService() */
    @Override
    @Nullable
    public IBinder onBind(Intent arg0) {
        // Returning null means bindService gives clients no IBinder to call into.
        return null;
    }

    //getnews
    private void getnewsother(final int pos,int fromStart) {

        // The adapter is reopened here on every page request, and again per item further down when
        // caching is on.
        loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
        loginDataBaseAdapter.open();

        /* ***************** for geting newscontent from server**********************/

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => "+c.getTime());


        // Moving the calendar back one day gives yesterday's date. The today and yesterday strings
        // are compared verbatim with each item's "date" field, so only items whose date uses this
        // same dd-MM-yyyy form can match.
        c.add(Calendar.DATE, -1);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String yesterday = df.format(c.getTime());

        Calendar ct = Calendar.getInstance();
        System.out.println("Current time => "+c.getTime());

        SimpleDateFormat dft = new SimpleDateFormat("dd-MM-yyyy");
        String today = dft.format(ct.getTime());
        // This runs at the start of every page request, so once page 3 arrives, news_list holds
        // only page 3 items. contactList_mainpage is never cleared here and keeps growing.
        Constant.news_list.clear();

        AsyncHttpClient client = new AsyncHttpClient();
        // Asks the server for a JSON response body.
        client.addHeader("Accept", "application/json");



        // The URL is built from the serverpath string resource, the category number and the
        // current page; for example, category 4 on the first call gives
        // "...newscontent.php?category=4&page=2". The request is asynchronous, so this method
        // returns before any item is parsed.
        client.get(getString(R.string.serverpath) + "~newsportal/PT_MobileApps/Newsinshort/newscontent.php?category="+pos+"&page="+ servicepagecount+"", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);

                // The body must be an object with a "Newsinshort" array. A parse error is only
                // printed, and items handled before the failing one stay in the lists, because
                // jsonList adds each map as soon as it is built.
                if(arg0 !=null)
                {
                    try {
                        JSONObject jsonresult = new JSONObject(arg0);
                        JSONArray valuejson = jsonresult.getJSONArray("Newsinshort");
                        jsonList(valuejson);
                    } catch (JSONException e1) {

                        e1.printStackTrace();
                    }
                }
            }


            // Walks every element of the array in order. A missing key in any item throws
            // JSONException, which ends the walk at that item.
            private void jsonList(JSONArray valuejson) throws JSONException {

                if(valuejson.length()>15)
                {int i =15;
                }
                else
                {int i=valuejson.length();
                }
                // Each item's fields are read with getString, so every one of the listed keys must
                // be present.
                for(int i =0;i<valuejson.length();i++){
                    HashMap<String,String> map = new HashMap<String,String>();

                    JSONObject val =valuejson.getJSONObject(i);

                    final String newsid =val.getString("news_id");


                    final String catagory=val.getString("catagory");
                    final String date =val.getString("date");
                    final String time =val.getString("time");
                    final String title =val.getString("title");
                    String shortest =val.getString("short");

                    final String image =val.getString("android");

                    final String category_img =val.getString("catagory_image");
                    final  String breif =val.getString("brief");
                    final String video_link =val.getString("video_link");
                    final  String large_img=val.getString("image_large");

                    // detail keeps the short text as it came from the server, before the paragraph
                    // tags are stripped further down, so the database gets the text with its tags
                    // and the list map gets the stripped version.
                    String detail = shortest;




                    //image cache preference
                    Constant.cachee  = getSharedPreferences("cachefun", MODE_PRIVATE);
                    // The preference defaults to false, so images and database writes happen only
                    // after something has stored "cache" as true.
                    final   String imge_cache = String.valueOf(Constant.cachee.getBoolean("cache", false));


                    if(imge_cache.equals("true"))
                    {



                        // A news_id that is not numeric throws NumberFormatException here, and
                        // neither the MalformedURLException catch nor the JSONException catch
                        // handles it.
                        final int newidint=Integer.parseInt(newsid);
                        boolean flag = false;
                        try {

                            // These URLs are built only to check their syntax. A malformed large
                            // or category image URL skips the image downloads and the database step
                            // for this item.
                            URL largeImageu= new URL(large_img);
                            URL smallimsgu= new URL(category_img);

                            // Sets up the shared image loader with 5 threads, a 5 MB memory cache
                            // and disk file names taken from hash codes. It runs before the two
                            // tasks below are started, and those tasks depend on it because they
                            // call loadImageSync.
                            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                                    .threadPoolSize(5)
                                    .threadPriority(Thread.MIN_PRIORITY + 2)
                                    .denyCacheImageMultipleSizesInMemory()
                                    .memoryCacheSize(5 * 1024 * 1024)
                                    .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                                    .build();
                            imageLoader.getInstance().init(config);
                            // Saves the item's image under its news id in the background unless a
                            // file with that id already exists.
                            new savenewsimage().execute(image, newsid);
                            // Saves the category image under the category number, again only if no
                            // file with that name exists yet.
                            new savecatimagee().execute(category_img, catagory);
                            imageLoader = imageLoader.getInstance();
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageForEmptyUri(R.drawable.img_ruf)
                                    .showImageOnFail(R.drawable.img_ruf)
                                    .cacheOnDisc()
                                    .imageScaleType(ImageScaleType.EXACTLY)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .cacheInMemory()
                                    .delayBeforeLoading(10)
                                    .displayer(new FadeInBitmapDisplayer(10))
                                    .build();

                            // A fresh adapter is opened for the database step of this item.
                            loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext().getApplicationContext());
                            loginDataBaseAdapter =  loginDataBaseAdapter.open();

                            // The category must be numeric to be stored as the category id.
                            int catid = Integer.parseInt(catagory);
                            if(flag==false){

                                int imageId = R.drawable.img_ruf;
                                final Bitmap bm = BitmapFactory.decodeResource(getResources(), imageId);

                                // A row is written only when the item is dated today and
                                // getnewstitlecnfm returns null for its id. An existing row is
                                // left untouched, and the image column is passed as null.
                                if(date.contentEquals(today)){
                                    String selectQuery = loginDataBaseAdapter.getnewstitlecnfm(newidint);
                                    if(selectQuery == null)
                                    {
                                        loginDataBaseAdapter.updateNews(newidint, catid, date, time, title, detail, breif, null);
                                    }

                                }
                                else if(date.contentEquals(yesterday))
                                {

                                    // Same check for items dated yesterday. Items with any other
                                    // date are not written to the database.
                                    String selectQuery = loginDataBaseAdapter.getnewstitlecnfm(newidint);
                                    if(selectQuery == null)
                                    {

                                        loginDataBaseAdapter.updateNews(newidint, catid, date, time, title, detail, breif, null);
                                    }
                                }
                            }else{
                                // insert the news row directly when it is not stored yet
                                if(date.contentEquals(today)){
                                    loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
                                    loginDataBaseAdapter.open();
                                    String selectQuery = loginDataBaseAdapter.getnewstitlecnfm(newidint);
                                    if(selectQuery == null)
                                    {
                                        // The row gets the raw news id string and the image URL in
                                        // NEWS_IMAGE, not a local file path. The database is
                                        // closed right after the insert.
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
                                else if(date.contentEquals(yesterday))
                                {
                                    loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
                                    loginDataBaseAdapter.open();
                                    String selectQuery = loginDataBaseAdapter.getnewstitlecnfm(newidint);
                                    if(selectQuery == null)
                                    {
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


                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }




                    }

                    // Removes paragraph tags only from the copy shown in the list; other HTML tags
                    // are kept.
                    if(shortest.contains("<p>"))
                    {
                        shortest= shortest.replace("<p>", "");

                    }
                    if(shortest.contains("</p>"))
                    {

                        shortest= shortest.replace("</p>", "");

                    }

                    // Debug log of each parsed field. A null field would make toString throw here.
                    Log.d("news_id",newsid.toString());
                    Log.d("category",catagory.toString());
                    Log.d("date",date.toString());
                    Log.d("time",time.toString());
                    Log.d("title",title.toString());
                    Log.d("shortest",shortest.toString());
                    Log.d("image",image.toString());


                    int intnews = Integer.parseInt(newsid);
                    int intcatpos = Integer.parseInt(catagory);


                    // Keys used by the list consumers. "shortest" holds the text without tags, and
                    // "image", "category_img" and "image_large" hold URLs.
                    map.put("news_id",newsid);
                    map.put("catagory",catagory);
                    map.put("date",date);
                    map.put("time",time);
                    map.put("title",title);
                    map.put("shortest",shortest);
                    map.put("image",image);
                    map.put("category_img",category_img);
                    map.put("image_large", large_img);

                    if(breif.length() !=0){
                        map.put("brief",breif);}
                    else{map.put("brief","");}

                    if(video_link.equals("no video")){
                        map.put("video_link","no video");
                    }else{
                        map.put("video_link",video_link);
                    }


                    // The same HashMap instance goes into both lists, so a change made through one
                    // list shows up in the other.
                    Constant.news_list.add(map);
                    Constant.contactList_mainpage.add(map);

                    Log.d("sizemain", String.valueOf(Constant.contactList_mainpage.size()));


                }

            }

            @Override
            public void onFinish() {
                super.onFinish();


                // onFinish runs after success and after failure, so a failed page still moves on
                // to the next one. The next request reads Constant.servicepos again instead of
                // reusing pos.
                servicepagecount = servicepagecount + 1;
                if(servicepagecount<=3)
                {
                    getnewsother(Constant.servicepos,0);
                }

            }



            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // A failed request only calls super. Nothing is added to the lists, and paging
                // continues in onFinish.
                super.onFailure(arg0, arg1);


            }

        });
    }


    /** Called when service is created */
    @Override
    public void onCreate() {

        // doInBackground of this task is empty, so its onPostExecute on the main thread starts the
        // first fetch almost at once.
        new shortnewsmainother().execute();

        super.onCreate();
    }
    /**
     * Records the absolute path of the stored image named by this id in the shared Constant.cf
     * list, whether or not the file exists.
     */
    private void getFromSdcard(int intnewside)
    {
        File file =
                new File(Environment.getExternalStorageDirectory(),
                        "/PTIndru/newsimage/"+intnewside+"."+"png");
        Constant.cf.add(file.getAbsolutePath());

    }
    /**
     * Does the same as getFromSdcard but appends to Constant.cfone.
     */
    private void getFromSdcar(int intnewside)
    {
        File file =
                new File(Environment.getExternalStorageDirectory(),
                        "/PTIndru/newsimage/"+intnewside+"."+"png");
        Constant.cfone.add(file.getAbsolutePath());
    }
    /**
     * Downloads one image and writes it as a PNG under PTIndru/newsimage on external storage,
     * named by the id passed in. params[0] is the image URL and params[1] is the numeric id.
     */
    class savecatimagee extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            String image = params[0];
            String newsid = params[1];
            // The id must parse as an int, or doInBackground throws before any file work.
            int newidint = Integer.parseInt(newsid);
            File extStore = Environment.getExternalStorageDirectory();
            File myFile = new File(extStore.getAbsolutePath() + "/PTIndru/newsimage/"+newidint+".png");
            boolean flag = myFile.exists();
            if(!flag){
                // loadImageSync blocks this worker thread until the image is loaded, and relies on
                // the loader having been set up before the task was started.
                Bitmap newsimage = imageLoader.getInstance().loadImageSync(image);
                File myDirrr = new File(extStore, "PTIndru/newsimage");
                myDirrr.mkdirs();
                String fnameee = newsid+".png";
                File fileee = new File(myDirrr, fnameee);
                if (fileee .exists ()) fileee .delete ();
                // try-with-resources closes the stream even when compress throws. The quality
                // value is ignored for PNG, which is lossless.
                try (FileOutputStream out = new FileOutputStream(fileee)) {
                    newsimage.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                } catch (Exception e) {
                    // Any failure, including a null bitmap from the loader, removes the partial
                    // file so that a later run finds no file and tries again.
                    fileee.delete();
                    e.printStackTrace();
                }
            }
            return null;}

        protected void onPostExecute(String result) {

        }
    }

    /**
     * Has the same body as savecatimagee. getnewsother uses it for each item's own image, keyed by
     * news id.
     */
    class savenewsimage extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {



        }

        @Override
        protected String doInBackground(String... params) {

            String image = params[0];
            String newsid = params[1];
            int newidint = Integer.parseInt(newsid);
            File extStore = Environment.getExternalStorageDirectory();
            File myFile = new File(extStore.getAbsolutePath() + "/PTIndru/newsimage/"+newidint+".png");
            boolean flag = myFile.exists();
            if(!flag){
                Bitmap newsimage = imageLoader.getInstance().loadImageSync(image);
                File myDirrr = new File(extStore, "PTIndru/newsimage");
                myDirrr.mkdirs();
                String fnameee = newsid+".png";
                File fileee = new File(myDirrr, fnameee);
                if (fileee .exists ()) fileee .delete ();
                try (FileOutputStream out = new FileOutputStream(fileee)) {
                    newsimage.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                } catch (Exception e) {
                    fileee.delete();
                    e.printStackTrace();
                }
            }




            return null;}

        protected void onPostExecute(String result) {

        }
    }
    /**
     * Used only to move the first fetch into onPostExecute, which runs on the main thread.
     */
    class shortnewsmainother extends AsyncTask<String, String, String> {

        @Override

        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {



            return null;}

        protected void onPostExecute(String result) {

            // Starts the paged fetch chain with the category held in Constant.servicepos at this
            // moment.
            getnewsother(Constant.servicepos, 0);

        }
    }
}
