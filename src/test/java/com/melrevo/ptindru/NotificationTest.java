/*
 * Covers the push notification screens. The image, ad and audio screens are opened with a push
 * address in val and a kind in con. Each requests that address, reads the SmartPaper answer, and
 * loads its Message into the img_wv web view only when Success is 1. The video screen instead
 * takes a json extra and builds its page address from the encoded video id. The tests also check
 * each header drawable, the exit question behind the back button, and how All_Activity.v_context
 * collects and finishes earlier screens.
 */
package com.melrevo.ptindru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrevo.ptindru.noty.Add_Activity;
import com.melrevo.ptindru.noty.All_Activity;
import com.melrevo.ptindru.noty.Audio_Activity;
import com.melrevo.ptindru.noty.Image_Activity;
import com.melrevo.ptindru.noty.Video_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestServer.KeepResponders.class, instrumentedPackages = "com.loopj.android.http")
public class NotificationTest {
    private static final String PAGE = "http://127.0.0.1:8080/pages/1.html";
    private static final String PUSH = "http://127.0.0.1:8080/push.php?id=1";
    private TestServer server;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        // v_context is static, so screens held by an earlier test are dropped here.
        All_Activity.v_context.clear();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Opens a screen with the push address and the given kind, running it through create, start
     * and resume.
     */
    private static <T extends Activity> T open(Class<T> screen, String kind) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("val", PUSH).putExtra("con", kind);
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    /**
     * Last address given to the screen's web view, or null if nothing was loaded.
     */
    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.img_wv)).getLastLoadedUrl();
    }

    /**
     * The header background must come from the given drawable, and the navigation row must be
     * visible. The back button opens a dialog with the question, and cancel must close it without
     * finishing the screen.
     */
    private static void assertExitQuestion(Activity activity, int header, String question) {
        assertEquals(header, shadowOf(activity.findViewById(R.id.img_txthdr).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_rlnavi).getVisibility());
        activity.findViewById(R.id.img_btnback).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View content = shadowOf(dialog).getView();
        assertEquals(question, ((TextView) content.findViewById(R.id.common_tv)).getText().toString());
        content.findViewById(R.id.common_btncancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachKindPostsForItsPageAndShowsItUnderItsHeader() throws Exception {
        // Every kind gets the same answer, and requests is cleared for each kind so that get(0) is
        // that screen's own call.
        server.answers.put("push.php", "{\"SmartPaper\":[{\"Message\":\"" + PAGE + "\",\"Success\":\"1\"}]}");
        Object[][] kinds = { { Image_Activity.class, "img", R.drawable.nav_image, "Image" },
                { Add_Activity.class, "advt", R.drawable.nav_ads, "Ads" }, { Audio_Activity.class, "aud", R.drawable.nav_audio, "Audio" } };
        for (Object[] kind : kinds) {
            server.requests.clear();
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<Activity>) kind[0], (String) kind[1]);
            TestServer.await(() -> PAGE.equals(loaded(activity)));
            assertEquals("/push.php?id=1", server.requests.get(0).trim());
            assertExitQuestion(activity, (Integer) kind[2], "Do you want to exit from this " + kind[3] + "?");
        }
    }

    @Test
    public void aRefusedOrUnreadableAnswerLoadsNothing() throws Exception {
        // The first screen gets the refused answer and the second the unparseable line. Each waits
        // for its own request, and then nothing may have been loaded.
        server.answers.put("push.php", "{\"SmartPaper\":[{\"Message\":\"Unknown\",\"Success\":\"0\"}]}\nnot json");
        for (int i = 0; i < 2; i++) {
            Image_Activity activity = open(Image_Activity.class, "img");
            int call = i + 1;
            TestServer.await(() -> server.requests.size() == call);
            Thread.sleep(200);
            TestServer.await(() -> true);
            assertNull(loaded(activity));
        }
        // An audio screen is paused straight after setup; the only check is that no exception is
        // thrown.
        Robolectric.buildActivity(Audio_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Audio_Activity.class)
                .putExtra("val", PUSH).putExtra("con", "aud")).setup().pause();
    }

    @Test
    public void addAndImageFinishTheHeldScreensAudioOnlyJoinsThem() {
        // An unrelated activity is placed in v_context. Opening audio only adds itself to the
        // list, opening image finishes both the held activity and audio, and opening the ad screen
        // in turn finishes the image screen.
        Activity held = Robolectric.buildActivity(Activity.class).setup().get();
        All_Activity.v_context.add(held);
        Audio_Activity audio = open(Audio_Activity.class, "aud");
        assertFalse(held.isFinishing());
        assertTrue(All_Activity.v_context.contains(audio));
        Image_Activity image = open(Image_Activity.class, "img");
        assertTrue(held.isFinishing() && audio.isFinishing());
        open(Add_Activity.class, "advt");
        assertTrue(image.isFinishing());
    }

    @Test
    public void videoLoadsThePageOfItsEncodedId() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Video_Activity.class).putExtra("con", "img")
                .putExtra("json", "{\"video_id\":\"a b\",\"con\":\"vid\"}");
        // The pause and resume cycle must reach the web view's onResume.
        Video_Activity video = Robolectric.buildActivity(Video_Activity.class, it).setup().pause().resume().get();
        assertTrue(shadowOf((WebView) video.findViewById(R.id.img_wv)).wasOnResumeCalled());
        TestServer.await(() -> loaded(video) != null);
        // The space in the id a b is encoded as %20 in the news parameter.
        assertEquals("http://127.0.0.1:8080/~media/admin/smartpaper/push_type/video_new.php?news=a%20b", loaded(video));
        assertExitQuestion(video, R.drawable.nav_video, "Do you want to exit from this Video?");

        // Opened without a json extra, the video screen loads nothing.
        Video_Activity plain = open(Video_Activity.class, "vid");
        Thread.sleep(200);
        TestServer.await(() -> true);
        assertNull(loaded(plain));
    }
}
