/*
 * Loads every news row kept in the local database and appends one HashMap per row to
 * Constant.news_list, so the list can be filled without a network connection. onCreate starts
 * offlineallnews, whose doInBackground calls getoflinenews on a worker thread. Rows are read by
 * position from 1 up to the table count through one getter per column, and the database is closed
 * at the end. The image keys in each map are set to null.
 */
package com.melrevo.ptindru;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.melrevo.ptindru.classes.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Offline counterpart of Myservice that reads stored rows instead of fetching from the server.
 */
public class Offlineservice extends Service {
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    @Nullable
    private LoginDataBaseAdapter loginDataBaseAdapter;

    /** A client is binding to the service with bindService() */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Path lists filled by getFromSdcard and getFromSdcar and emptied at the start of each
     * non-empty load.
     */
    ArrayList<String> f = new ArrayList<>();
    ArrayList<String> fone = new ArrayList<>();
    private void getoflinenews(){

        loginDataBaseAdapter = new LoginDataBaseAdapter(getApplicationContext());
        loginDataBaseAdapter.open();
        // The row count sets how many positions are read below.
        int newscount = loginDataBaseAdapter.gettablecount();
        loginDataBaseAdapter.getitall(1);
        // With an empty table, only an empty runnable is posted to the main thread and nothing is
        // added to news_list.
        if(newscount == 0)
        {


            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }else{
            f.clear();
            fone.clear();

            // Positions run from 1 to newscount inclusive; for example, 3 rows give t = 1, 2, 3.
            for(int t=1;t<=newscount;t++)
            {

                HashMap<String,String> map = new HashMap<String,String>();

                HashMap<String,Object> mapData = new HashMap<String,Object>();
                String newsid =null;


                newsid = loginDataBaseAdapter.getnewsid(t);
                String catagory=loginDataBaseAdapter.getnewscategory(t);

                String date =loginDataBaseAdapter.getnewsdate(t);
                String time =loginDataBaseAdapter.getnewstime(t);
                String title =loginDataBaseAdapter.getnewstitle(t);
                String shortest  =loginDataBaseAdapter.getnewsdetail(t);
                String breif  =loginDataBaseAdapter.getnewsbreif(t);

                int intnewside = 0;

                // A null id leaves the number at 0, so the image path below then names 0.png.
                if(newsid!=null){
                    intnewside=Integer.parseInt(newsid);
                }

                int catint= 0;
                if(catagory!=null)
                {
                    catint=Integer.parseInt(catagory);
                }

                final File path =
                        new File(Environment.getExternalStorageDirectory(),
                                "/PTIndru/newsimage/"+intnewside+"."+"png");
                if (path .exists()){
                    BitmapFactory.decodeFile(path.getPath());


                }

                // When the id is null the map stays empty but is still appended to news_list.
                if(newsid != null)
                {
                    map.put("news_id",newsid);
                    map.put("catagory",catagory);
                    map.put("date",date);
                    map.put("time",time);
                    map.put("title",title);
                    map.put("shortest",shortest);
                    // Image URLs are not read from the database here, so these keys map to null.
                    map.put("image",null);
                    map.put("category_img",null);
                    map.put("image_large", null);

                    if(breif != null){
                        map.put("brief",breif);}
                    else{map.put("brief","");}




                }

                // news_list is not cleared in this method, so entries are appended after whatever
                // it already holds.
                Constant.news_list.add(map);
            }

        }
        // Closes the database on both the empty and the non-empty path.
        loginDataBaseAdapter.db.close();



    }

    /** Called when service is created */
    @Override
    public void onCreate() {


        // Starts the database read on a background thread before super.onCreate runs.
        new offlineallnews().execute();

        super.onCreate();
    }
    /**
     * Adds the absolute path of the stored image named by this id to f, without checking that the
     * file exists.
     */
    private void getFromSdcard(int intnewside)
    {
        File file =
                new File(Environment.getExternalStorageDirectory(),
                        "/PTIndru/newsimage/"+intnewside+"."+"png");
        f.add(file.getAbsolutePath());

    }
    /**
     * Does the same but adds the path to fone.
     */
    private void getFromSdcar(int intnewside)
    {
        File file =
                new File(Environment.getExternalStorageDirectory(),
                        "/PTIndru/newsimage/"+intnewside+"."+"png");
        fone.add(file.getAbsolutePath());
    }
    /**
     * Task whose only work is getoflinenews in doInBackground; its onPostExecute does nothing.
     */
    class offlineallnews extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // Runs on a background thread, so Constant.news_list is changed off the main thread.
            getoflinenews();


            return null;}

        protected void onPostExecute(String result) {

        }
    }
}
