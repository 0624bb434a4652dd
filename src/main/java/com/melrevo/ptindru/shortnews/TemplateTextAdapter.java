/*
 * Adapter with one entry per element of mThumbIds, each shown as a VideoView that streams the URL
 * given at construction with playback controls and starts as soon as the media is prepared.
 */
package com.melrevo.ptindru.shortnews;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melrevo.ptindru.R;
import com.melrevo.ptindru.classes.Constant;

@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class TemplateTextAdapter extends BaseAdapter {
    private Context mContext;
    Constant constant;

    /**
     * video_link is parsed into a Uri each time a view is built, not here.
     */
    public TemplateTextAdapter(Context c, String video_link) {
        mContext = c;
        this.videourl = video_link;
    }

    /**
     * mThumbIds has one element, so the adapter shows one video.
     */
    public int getCount() {
        return mThumbIds.length;
    }
private String videourl = null;
    public Object getItem(int position) {
        return mThumbIds[position];
    }


    /**
     * Every item reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    // builds a VideoView that starts the clip of videourl once it is prepared
    public View getView(int position, View convertView, ViewGroup parent) {


        // convertView is not reused, so each call builds a new player for the same URL.
        final VideoView video=new VideoView(mContext);
        MediaController mediacontroller = new MediaController(mContext);
        mediacontroller.setAnchorView(video);
        Uri videouri = Uri.parse(videourl);
        video.setMediaController(mediacontroller);
        video.setVideoURI(videouri);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mp) {
                video.start();
            }
        });



        return video;
    }

    // references to our images
    public static Integer[] mThumbIds = {
            R.drawable.ic_launcher,
    };
    public static Integer[] mThumbIdss={
            R.drawable.ic_launcher,
    };





}
