/*
 * Robolectric tests of the home screen's start-up and navigation. The online test checks the
 * first-run preference defaults, that a second start leaves changed flags alone, the two news
 * services started while connected, and the screen each of the eight buttons opens, with its
 * extras. The offline test clears the active network on the ConnectivityManager shadow and expects
 * Offlineservice as the only started service.
 */
package com.melrevo.ptindru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.melrevo.ptindru.alarm.WebView_Activity;
import com.melrevo.ptindru.audioplayer.AudioActivity;
import com.melrevo.ptindru.classes.Constant;
import com.melrevo.ptindru.shortnews.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FlipperActivityTest {

    /**
     * Clicks the view with this id and returns the next started activity the shadow recorded, so
     * each call consumes one started intent, in order.
     */
    private Intent click(ShadowActivity home, Flipper_Activity activity, int id) {
        activity.findViewById(id).performClick();
        return home.getNextStartedActivity();
    }

    @Test
    public void onlineStartsNewsServicesAndEachButtonOpensItsScreen() {
        Flipper_Activity activity = Robolectric.buildActivity(Flipper_Activity.class).setup().get();
        SharedPreferences helpfun = activity.getSharedPreferences("helpfun", 0);
        // A new install must get help, wb and bm all true, plus cache true in a separate
        // preferences file.
        assertTrue(helpfun.getBoolean("help", false) && helpfun.getBoolean("wb", false) && helpfun.getBoolean("bm", false));
        assertTrue(activity.getSharedPreferences("cachefun", 0).getBoolean("cache", false));
        // With wb and bm cleared, a second build checks that the existing "help" key stops the
        // defaults from being written again.
        helpfun.edit().putBoolean("wb", false).putBoolean("bm", false).commit();
        Robolectric.buildActivity(Flipper_Activity.class).setup();
        assertFalse(helpfun.getBoolean("wb", true) || helpfun.getBoolean("bm", true));
        ShadowActivity home = shadowOf(activity);
        // No network is set up in this test, so it relies on Robolectric's default connected
        // network to take the online branch.
        assertTrue(Constant.isInternetPresent);
        // home shadows only the first activity, so services started by the second build do not
        // appear; the order checked is the order onCreate starts them.
        assertEquals(Initialnews.class.getName(), home.getNextStartedService().getComponent().getClassName());
        assertEquals(Myservice.class.getName(), home.getNextStartedService().getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), click(home, activity, R.id.fl_btnshort).getComponent().getClassName());
        // The expected date is computed the same way as in onClick, so the test assumes midnight
        // does not pass between the two calls.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        Intent paper = click(home, activity, R.id.fl_btnpaper);
        assertEquals(WebView_Activity.class.getName(), paper.getComponent().getClassName());
        assertEquals(today, paper.getStringExtra("val"));
        assertEquals("http://epaper.example/vpaper/mobile/" + today + "/index.html", paper.getStringExtra("web"));
        assertTrue(paper.getBooleanExtra("check", false));
        assertFalse(paper.getBooleanExtra("allow", true));
        assertEquals(Bookmark_Activity.class.getName(), click(home, activity, R.id.fl_btnbookmark).getComponent().getClassName());
        assertEquals(AudioActivity.class.getName(), click(home, activity, R.id.fl_btnradio).getComponent().getClassName());
        assertEquals(Register_Activity.class.getName(), click(home, activity, R.id.fl_btnregister).getComponent().getClassName());
        Intent rate = click(home, activity, R.id.fl_btnrate);
        assertEquals(Rateme_Activity.class.getName(), rate.getComponent().getClassName());
        assertEquals("http://app.example/share", rate.getStringExtra("url"));
        assertEquals(PTIndru_Appshare.class.getName(), click(home, activity, R.id.fl_btnshare).getComponent().getClassName());
        Intent help = click(home, activity, R.id.fl_btnhelp);
        assertEquals(Transparent_Activity.class.getName(), help.getComponent().getClassName());
        assertEquals("1", help.getStringExtra("val"));
    }

    @Test
    public void offlineStartsTheOfflineService() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Flipper_Activity activity = Robolectric.buildActivity(Flipper_Activity.class).setup().get();
        ShadowActivity home = shadowOf(activity);
        assertFalse(Constant.isInternetPresent);
        assertEquals(Offlineservice.class.getName(), home.getNextStartedService().getComponent().getClassName());
        // Offlineservice must be the only service started.
        assertEquals(null, home.getNextStartedService());
    }
}
