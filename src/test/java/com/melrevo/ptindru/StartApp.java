/*
 * Launches the home screen against a local news server on port 8080, then prints every shown text
 * view and renders the decor view into a PNG. The server is stopped in finally, so a failing
 * launch or write still frees the port.
 */
package com.melrevo.ptindru;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.NewsServer;

/**
 * The start: Robolectric plays the Android host. Starts the stand-in server, launches the launcher
 * Flipper_Activity, prints what the home screen shows and saves it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        NewsServer server = NewsServer.start(8080);
        try {
            Flipper_Activity home = Robolectric.buildActivity(Flipper_Activity.class).setup().get();
            View root = home.getWindow().getDecorView();
            System.out.println("Home screen of " + home.getString(R.string.app_name) + ":");
            print(root);
            // Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
            // height, which a decor view without a layout pass reports.
            Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // try-with-resources closes the file even if compressing fails.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/home.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints each shown TextView in child order; buttons
     * extend TextView, so their labels are printed too, and isShown also fails when an ancestor is
     * hidden.
     */
    private void print(View v) {
        if (v instanceof TextView && v.isShown())
            System.out.println("  [" + ((TextView) v).getText() + "]");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i));
    }
}
