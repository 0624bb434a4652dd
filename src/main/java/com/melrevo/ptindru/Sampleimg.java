package com.melrevo.ptindru;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.ImageView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class Sampleimg extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.sampleimg);
        ImageView sampleimgvw = (ImageView) findViewById(R.id.sampleimgvw);
        Picasso.with(getApplicationContext()).load("http://images.example/android/1397.png").networkPolicy(NetworkPolicy.OFFLINE).into(sampleimgvw);
    }
}
