/*
 * Checks small app helpers under Robolectric with native graphics, so bitmap pixels are really
 * drawn. The helpers covered are tracker caching on the two application classes, the one-item
 * video adapter, the two circular bitmap crops, hiding the soft keyboard, and the sample image
 * screen. Each test builds its own objects from the shared application context, so the tests share
 * only that context and whatever the application object keeps between calls.
 */
package com.melrevo.ptindru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import com.melrevo.ptindru.shortnews.Constantt;
import com.melrevo.ptindru.shortnews.TemplateTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    /**
     * The cast in the first test only succeeds when the runner's application object is a
     * MyApplication.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void eachTrackerNameGetsOneTrackerKeptForLater() {
        MyApplication application = (MyApplication) app;
        // Asking twice for one name must return the identical object, and different names must
        // return distinct ones. After three different names have been asked for, the map holds
        // exactly three entries, so a repeated name adds none.
        assertSame(application.getTracker(MyApplication.TrackerName.APP_TRACKER), application.getTracker(MyApplication.TrackerName.APP_TRACKER));
        assertNotSame(application.getTracker(MyApplication.TrackerName.GLOBAL_TRACKER),
                application.getTracker(MyApplication.TrackerName.ECOMMERCE_TRACKER));
        assertEquals(3, application.mTrackers.size());
        // A MyApplications built directly keeps its own map: two calls for one name leave a single
        // entry.
        MyApplications other = new MyApplications();
        assertSame(other.getTracker(MyApplications.TrackerName.GLOBAL_TRACKER), other.getTracker(MyApplications.TrackerName.GLOBAL_TRACKER));
        assertEquals(1, other.mTrackers.size());
    }

    @Test
    public void videoItemPlaysItsOwnClipOncePrepared() {
        // The adapter is given one clip address and must report one row, whose view is a VideoView
        // pointing at that address.
        TemplateTextAdapter adapter = new TemplateTextAdapter(app, "http://127.0.0.1:8080/clips/7.3gp");
        assertEquals(1, adapter.getCount());
        VideoView video = (VideoView) adapter.getView(0, null, null);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://127.0.0.1:8080/clips/7.3gp", shadow.getVideoURIString());
        // The stored prepared listener is called by hand with a null player, so the adapter's
        // listener must start playback without using its argument, leaving the view in the START
        // state.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void circularCropKeepsTheSizeAndClearsTheCorners() {
        // A 100 by 60 solid red source is cropped. The circle crop must keep the full size, leave
        // corner (0,0) fully transparent and keep the centre (50,30) red. The second variant must
        // keep both opposite corners, (0,0) and (99,59), red.
        Bitmap source = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap round = Constantt.getCircularBitmap(source, app);
        assertEquals(100, round.getWidth());
        assertEquals(60, round.getHeight());
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(Color.RED, round.getPixel(50, 30));
        Bitmap copy = Constantt.getCircularBitmap1(source, app);
        assertEquals(Color.RED, copy.getPixel(0, 0));
        assertEquals(Color.RED, copy.getPixel(99, 59));
    }

    @Test
    public void keyboardIsHiddenForAViewAndNothingHappensForNull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        // The field is made the activity's content, so showSoftInput has an attached view to act
        // on.
        activity.setContentView(field);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        // A null view must do nothing: the keyboard shown just before stays visible.
        Constantt.hideSoftKeyboard(activity, null);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        Constantt.hideSoftKeyboard(activity, field);
        assertTrue(!shadowOf(imm).isSoftInputVisible());
        imm.showSoftInput(field, 0);
        // The cast selects the Context overload of hideSoftKeyboard, which must hide the keyboard
        // just as the Activity overload does.
        Constantt.hideSoftKeyboard((Context) activity, field);
        assertTrue(!shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void sampleImageShowsItsImageViewOnAnOrdinaryLaunch() {
        // An ordinary launch carries no intent extras, and the image view must start out visible.
        Sampleimg sample = Robolectric.buildActivity(Sampleimg.class).setup().get();
        ImageView image = sample.findViewById(R.id.sampleimgvw);
        assertEquals(android.view.View.VISIBLE, image.getVisibility());
    }
}
