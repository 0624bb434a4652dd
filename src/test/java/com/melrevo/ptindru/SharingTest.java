/*
 * Drives three sharing screens under Robolectric and checks the intents, toasts and files they
 * produce. Fake packages with ACTION_SEND activities are registered in the shadowed package
 * manager, so the share buttons have components to target. Each test then clicks buttons in a set
 * order and takes the started intents off the activity shadow's queue. Image checks read the saved
 * PNGs back from external storage, so they rely on the screens having written those files during
 * setup.
 */
package com.melrevo.ptindru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrevo.ptindru.classes.Constant;
import com.melrevo.ptindru.noty.Short_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics mode gives real bitmap pixels, which the decoding, size and pixel-colour
 * assertions below need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest {
    /**
     * Expected EXTRA_TEXT for every preset share; the CRLF between the sentence and the link is
     * part of it, and the assertions compare the whole string exactly.
     */
    private static final String MESSAGE = "News to read today Download Puthiya Thalaimurai Indru\r\nhttp://app.example/share";

    /**
     * Each call fetches the shadow of the application's package manager, so packages installed
     * through it are seen by the activity in the same test.
     */
    private static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /**
     * Adds a package record; with a non-null activity it also adds that activity with an
     * ACTION_SEND filter for image/png and text/plain. With null only the package exists, which is
     * how the test later turns the not-installed branches into installed ones.
     */
    private static void install(String pkg, String activity) throws Exception {
        // Anonymous subclass whose instance initializer fills PackageInfo's public fields in
        // place.
        packages().installPackage(new android.content.pm.PackageInfo() {{
            packageName = pkg;
            applicationInfo = new android.content.pm.ApplicationInfo();
            applicationInfo.packageName = pkg;
        }});
        if (activity != null) {
            ComponentName name = new ComponentName(pkg, activity);
            packages().addActivityIfNotPresent(name);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("image/png");
            filter.addDataType("text/plain");
            packages().addIntentFilterForActivity(name, filter);
        }
    }

    /**
     * Reads a file under external storage and decodes it; decodeByteArray returns null for bytes
     * that are not an image, so a caller's getWidth would then throw.
     */
    private static Bitmap decode(String path) throws Exception {
        byte[] png = java.nio.file.Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), path).toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /**
     * Reads the latest toast's text from the toast_txt view inside its custom view, so it fits
     * only toasts built with that layout.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void appShareSavesTheIconAndSendsThePresetMessage() throws Exception {
        // Installed before the activity is built, so any package lookup made during setup already
        // sees them.
        install("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        install("com.facebook.katana", "com.facebook.composer.FacebookShareActivity");
        PTIndru_Appshare activity = Robolectric.buildActivity(PTIndru_Appshare.class).setup().get();
        // Setup is expected to have saved the app icon here; a positive decoded width shows the
        // file is a readable image.
        File icon = new File(Environment.getExternalStorageDirectory(), "PTIndru/ptindru.png");
        assertTrue(decode("PTIndru/ptindru.png").getWidth() > 0);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_ashrgmail).performClick();
        // The mail share is launched for a result, so its request code can be checked along with
        // the intent.
        ShadowActivity.IntentForResult gmail = shadow.getNextStartedActivityForResult();
        assertEquals(111, gmail.requestCode);
        assertEquals(Intent.ACTION_SEND, gmail.intent.getAction());
        assertEquals(MESSAGE, gmail.intent.getStringExtra(Intent.EXTRA_TEXT));
        // The icon saved during setup is attached as a file URI.
        assertEquals(Uri.fromFile(icon), gmail.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("com.google.android.gm.ComposeActivityGmail", gmail.intent.getComponent().getClassName());

        activity.findViewById(R.id.btn_ashrfacebook).performClick();
        Intent facebook = shadow.getNextStartedActivity();
        assertEquals(MESSAGE, facebook.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.facebook.composer.FacebookShareActivity", facebook.getComponent().getClassName());

        // Clearing the queue makes the null check after the second click mean that click launched
        // nothing, not that an older intent was picked up.
        shadow.clearNextStartedActivities();
        // Neither target package is installed yet: the chat button only shows a toast and the next
        // button starts no activity.
        activity.findViewById(R.id.btn_ashrwhatsup).performClick();
        assertEquals("WhatsApp not Installed", toast());
        activity.findViewById(R.id.btn_ashrgplus).performClick();
        assertNull(shadow.getNextStartedActivity());
        // Installed with no activity: the chat share is then wrapped in a chooser around an intent
        // pinned to that package, and the other share is an intent with its package set.
        install("com.whatsapp", null);
        install("com.google.android.apps.plus", null);
        activity.findViewById(R.id.btn_ashrwhatsup).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.whatsapp", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        activity.findViewById(R.id.btn_ashrgplus).performClick();
        Intent plus = shadow.getNextStartedActivity();
        assertEquals("com.google.android.apps.plus", plus.getPackage());
        assertEquals(MESSAGE, plus.getStringExtra(Intent.EXTRA_TEXT));

        // The close button finishes the screen.
        activity.findViewById(R.id.btn_ashrcls).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortNewsIsShownDrawnAndSavedSideBySide() throws Exception {
        // The title holds HTML tags, so the shown text checks that markup is rendered rather than
        // printed.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Short_Activity.class)
                .putExtra("Title", "Rain <i>today</i>").putExtra("Content", "Carry an umbrella");
        Short_Activity activity = Robolectric.buildActivity(Short_Activity.class, it).setup().get();
        String message = ((TextView) activity.findViewById(R.id.st_tvst)).getText().toString();
        // The tags disappear from the displayed message: it begins with the plain title and ends
        // with the content.
        assertTrue(message, message.startsWith("Rain today") && message.endsWith("Carry an umbrella"));
        // The screen leaves its drawn bitmap in a shared static field, which this test reads here
        // and clears further down.
        Bitmap drawn = Constant.message_bitmap;
        assertTrue(drawn.getWidth() > 0);
        Bitmap saved = decode("PTIndru/ptindrushortfb.png");
        // The saved image is wider than the drawn bitmap but equally tall, and the pixel just
        // right of the drawn area on row 1 is opaque white, so the drawing sits on a wider white
        // canvas.
        assertTrue(saved.getWidth() > drawn.getWidth());
        assertEquals(drawn.getHeight(), saved.getHeight());
        assertEquals(0xffffffff, saved.getPixel(drawn.getWidth() + 1, 1));

        // The mail button's intent carries the same text that is shown on screen.
        activity.findViewById(R.id.st_email).performClick();
        assertEquals(message, shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.st_twit).performClick();
        assertEquals("Status Updated", toast());
        // With the shared bitmap cleared, the same button now gives the failure toast, tying its
        // success to that static field.
        Constant.message_bitmap = null;
        activity.findViewById(R.id.st_twit).performClick();
        assertEquals("Status is not Updated", toast());

        // Without a Title extra the message starts with the app's default heading.
        Short_Activity untitled = Robolectric.buildActivity(Short_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Short_Activity.class).putExtra("Content", "x")).setup().get();
        assertTrue(((TextView) untitled.findViewById(R.id.st_tvst)).getText().toString().startsWith("PT Indru"));
    }

    @Test
    public void ratePageLoadsUnderItsHeaderOpensVideosAndBackClearsIt() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Rateme_Activity.class)
                .putExtra("url", "http://app.example/share").putExtra("text", "Rate PT Indru");
        Rateme_Activity activity = Robolectric.buildActivity(Rateme_Activity.class, it).setup().get();
        assertEquals("Rate PT Indru", ((TextView) activity.findViewById(R.id.rate_txthdr)).getText().toString());
        WebView page = activity.findViewById(R.id.rate_wv);
        // The page loads asynchronously, so the main looper runs until the WebView shadow records
        // the requested URL.
        TestServer.await(() -> "http://app.example/share".equals(shadowOf(page).getLastLoadedUrl()));

        // A vnd.youtube URL is intercepted: the id before the query is kept and a video URL is
        // started instead, so abc123?x=1 becomes a path ending /v/abc123.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "vnd.youtube:abc123?x=1"));
        assertEquals("http://www.youtube.com/v/abc123", shadowOf(activity).getNextStartedActivity().getDataString());
        // Ordinary http URLs are not intercepted and stay in the WebView.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.example/other"));

        // Back turns off JavaScript and form-data saving, sets RESULT_OK and finishes the screen.
        activity.findViewById(R.id.rate_btnbck).performClick();
        assertFalse(page.getSettings().getJavaScriptEnabled());
        assertFalse(page.getSettings().getSaveFormData());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
