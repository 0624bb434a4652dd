/*
 * Shows one fixed remote image in a single ImageView, trying Picasso's offline cache before the
 * network.
 */
package com.melrevo.ptindru;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class Sampleimg extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sampleimg);
        final ImageView sampleimgvw = (ImageView) findViewById(R.id.sampleimgvw);
        final String url = "http://images.example/android/1397.png";
        // the offline cache first; an image it does not hold yet is fetched
        Picasso.with(getApplicationContext()).load(url).networkPolicy(NetworkPolicy.OFFLINE).into(sampleimgvw, new Callback() {
            // Nothing more is needed once the cached image is in the view.
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                // Any failure of the offline load retries with the default policy, which may
                // download the image into the same view.
                Picasso.with(getApplicationContext()).load(url).into(sampleimgvw);
            }
        });
    }
}
