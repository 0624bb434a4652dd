/*
 * Drives the live radio screen and its background audio service under Robolectric, with the shadow
 * media player given info for both stream addresses. Setting up the screen leaves a player in the
 * static AudioActivity.mpa and records a start of BackgroundSoundService. The play helper then
 * creates that service from the captured intent and fires the prepared callback, so playback
 * depends on that order. The tests check which address is played, how pause, resume, close and
 * service destruction release the shared player, and the offline path.
 */
package com.melrevo.ptindru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.melrevo.ptindru.audioplayer.AudioActivity;
import com.melrevo.ptindru.audioplayer.BackgroundSoundService;
import com.melrevo.ptindru.classes.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveRadioTest {
    /**
     * Default stream address that the screen must use when no RADIO preference is stored.
     */
    private static final String STREAM = "http://stream.example/live/audio/playlist.m3u8";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // The player is static, so without this reset a previous test's instance would satisfy the
        // await in play before the new screen makes its own.
        AudioActivity.mpa = null;
        // Each address a test plays is registered with a 1000 ms duration and no preparation
        // delay, so the shadow player knows how to handle it.
        for (String uri : new String[] { STREAM, "http://radio.example/mine.mp3" })
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(uri)), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Runs the activity through create, start and resume, then waits until the player exists and a
     * service start has been recorded. It then creates and starts the service from that very
     * intent and delivers the prepared callback. The player it returns is the one the service was
     * handed.
     */
    private MediaPlayer play(ActivityController<AudioActivity> controller) throws Exception {
        controller.setup();
        TestServer.await(() -> AudioActivity.mpa != null && shadowOf(controller.get()).peekNextStartedService() != null);
        Intent started = shadowOf(controller.get()).getNextStartedService();
        assertEquals(BackgroundSoundService.class.getName(), started.getComponent().getClassName());
        MediaPlayer player = AudioActivity.mpa;
        // Robolectric does not run started services by itself, so the service is built here from
        // the intent the screen sent.
        Robolectric.buildService(BackgroundSoundService.class, started).create().startCommand(0, 1);
        ShadowMediaPlayer shadow = Shadow.extract(player);
        shadow.invokePreparedListener();
        return player;
    }

    @Test
    public void onlineTheServicePlaysTheStreamFromPrefsOrTheDefault() throws Exception {
        MediaPlayer player = play(Robolectric.buildActivity(AudioActivity.class));
        assertEquals(DataSource.toDataSource(app, Uri.parse(STREAM)), ((ShadowMediaPlayer) Shadow.extract(player)).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, AudioActivity.views.getVisibility());
        assertTrue(AudioActivity.frameAnimation.isRunning());

        // Storing a RADIO value in the register preferences must override the default address for
        // the next screen.
        app.getSharedPreferences("register", 0).edit().putString("RADIO", "http://radio.example/mine.mp3").commit();
        MediaPlayer mine = play(Robolectric.buildActivity(AudioActivity.class));
        assertEquals(DataSource.toDataSource(app, Uri.parse("http://radio.example/mine.mp3")),
                ((ShadowMediaPlayer) Shadow.extract(mine)).getDataSource());
        assertTrue(mine.isPlaying());
    }

    @Test
    public void eachResumeHandsOnePlayerToTheServiceAndPauseReleasesAPreparingOne() throws Exception {
        ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class);
        play(controller);
        // The sleep and the always-true await give any late work time to run, and one setup must
        // not leave a second service start behind.
        Thread.sleep(200);
        TestServer.await(() -> true);
        assertNull(shadowOf(controller.get()).getNextStartedService());

        // A pause and resume cycle must start the service again with a fresh player. Pausing again
        // before the prepared callback has fired must release that player, leaving it in the END
        // state.
        controller.pause().resume();
        TestServer.await(() -> shadowOf(controller.get()).peekNextStartedService() != null);
        shadowOf(controller.get()).getNextStartedService();
        MediaPlayer preparing = AudioActivity.mpa;
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(preparing)).getState());
    }

    @Test
    public void offlineSaysSoAndStartsNoService() throws Exception {
        // With no active network, the screen must report the missing connection through its custom
        // toast layout and record no service start.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class).setup().get();
        Thread.sleep(200);
        TestServer.await(() -> true);
        assertEquals("NO INTERNET CONNECTION",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void closeAsksThenStopsPlayerAndService() throws Exception {
        ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class);
        play(controller);
        AudioActivity activity = controller.get();
        // The close button asks first, and cancel keeps the player. The back key brings up the
        // same question; OK must clear the static player, stop the service, leave Constant.playing
        // true, set RESULT_OK and finish the screen.
        activity.findViewById(R.id.mplay_clsbtn).performClick();
        View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Do you want to exit from Live Radio?", ((TextView) dialog.findViewById(R.id.common_tv)).getText().toString());
        dialog.findViewById(R.id.common_btncancel).performClick();
        assertNotNull(AudioActivity.mpa);

        activity.onBackPressed();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.common_btnok).performClick();
        assertNull(AudioActivity.mpa);
        assertEquals(BackgroundSoundService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertTrue(Constant.playing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseDropsThePlayerAndTheServiceReleasesWhatIsLeft() throws Exception {
        ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class);
        play(controller);
        // Pausing after playback has begun drops the static player and stops the service.
        controller.pause();
        assertNull(AudioActivity.mpa);
        assertNotNull(shadowOf(controller.get()).getNextStoppedService());

        // A stray player and a visible indicator are planted by hand. Destroying a bare service
        // must release that player, clear the static field and hide the indicator.
        MediaPlayer left = new MediaPlayer();
        AudioActivity.mpa = left;
        AudioActivity.views.setVisibility(View.VISIBLE);
        Robolectric.buildService(BackgroundSoundService.class).create().destroy();
        assertNull(AudioActivity.mpa);
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(left)).getState());
        assertEquals(View.GONE, AudioActivity.views.getVisibility());
    }
}
