/*
 * Robolectric tests of the bookmark flow across the e-paper, bookmark list and help overlay
 * screens. Helpers build each screen: paper starts WebView_Activity with the extras
 * Flipper_Activity sends, bookmarks seeds the SmrPr_Database table before opening
 * Bookmark_Activity, and stored reads the saved dates back through getData. The tests check that a
 * paper is bookmarked only once, that bookmarks show three to a row and open their paper, that
 * edit mode and long press delete the right rows, and that each help overlay appears once.
 */
package com.melrevo.ptindru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.melrevo.ptindru.alarm.WebView_Activity;
import com.melrevo.ptindru.classes.Constant;
import com.melrevo.ptindru.classes.SmrPr_Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    /**
     * Takes a date in the dd-MM-yyyy form that Flipper_Activity builds, so the addresses here
     * match the ones the app passes.
     */
    private static final String URL = "http://epaper.example/vpaper/mobile/%s/index.html";

    @Before
    public void reset() {
        // Robolectric gives each test a fresh application, so this handle is cleared to keep one
        // opened in an earlier test from carrying over.
        Constant.db = null;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text from R.id.toast_txt, so the toast must use a custom view containing that
        // TextView; otherwise findViewById returns null.
        return ((TextView) toast.getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    private static List<String> stored() {
        SmrPr_Database db = new SmrPr_Database(RuntimeEnvironment.getApplication());
        // getData refills the shared Constant.arylst_bm, so this returns every stored date in
        // table order, through a helper opened on the test application.
        db.getData();
        List<String> dates = new ArrayList<>();
        for (java.util.HashMap<String, String> row : Constant.arylst_bm)
            dates.add(row.get(Constant.bm_date));
        return dates;
    }

    private static WebView_Activity paper(String date) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), WebView_Activity.class).putExtra("val", date)
                .putExtra("web", String.format(URL, date)).putExtra("check", true).putExtra("allow", false);
        // setup drives the activity through create, start and resume, so its views exist before
        // the test clicks them.
        return Robolectric.buildActivity(WebView_Activity.class, it).setup().get();
    }

    @Test
    public void paperLoadsUnderItsDateAndIsBookmarkedOnce() throws Exception {
        WebView_Activity first = paper("16-12-2026");
        assertEquals("16-12-2026", ((TextView) first.findViewById(R.id.wb_txthdr)).getText().toString());
        // The wait ends once the shadow WebView's last loaded URL equals the paper address for
        // this date.
        TestServer.await(() -> String.format(URL, "16-12-2026")
                .equals(shadowOf((android.webkit.WebView) first.findViewById(R.id.wb_wv)).getLastLoadedUrl()));
        first.findViewById(R.id.wb_btnbm).performClick();
        // The first bookmark tap must store exactly one row and show the confirming toast.
        assertEquals("Bookmark added", toast());
        assertEquals(List.of("16-12-2026"), stored());

        // A new activity for the same date must not add a second row, and its toast must report
        // that the bookmark exists.
        WebView_Activity again = paper("16-12-2026");
        again.findViewById(R.id.wb_btnbm).performClick();
        assertEquals("Bookmark added already", toast());
        assertEquals(List.of("16-12-2026"), stored());

        // Back must finish the screen with RESULT_OK, which the home screen's
        // startActivityForResult then receives.
        again.findViewById(R.id.wb_btnbck).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }

    private Bookmark_Activity bookmarks(String... dates) {
        SmrPr_Database db = new SmrPr_Database(RuntimeEnvironment.getApplication());
        // Ids count up from 1 here because SmrPr_Database assigns none; each row stores a date and
        // its paper address.
        for (int i = 0; i < dates.length; i++) {
            ContentValues values = new ContentValues();
            values.put(Constant.bm_id, String.valueOf(i + 1));
            values.put(Constant.bm_date, dates[i]);
            values.put(Constant.bm_html, String.format(URL, dates[i]));
            db.getWritableDatabase().insert(Constant.bm_tblnm, null, values);
        }
        // insert writes each row at once, so the activity built next sees every seeded bookmark.
        db.close();
        return Robolectric.buildActivity(Bookmark_Activity.class).setup().get();
    }

    private static ViewGroup slot(Bookmark_Activity activity, int row, int column) {
        ListView list = activity.findViewById(R.id.bm_lv);
        // Gets a fresh view for the given list row, with no convertView, and returns its child at
        // the given column, which is one bookmark tile.
        return (ViewGroup) ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(column);
    }

    @Test
    public void bookmarksShowThreeARowAndATapOpensThatPaper() {
        Bookmark_Activity activity = bookmarks("01-12-2026", "02-12-2026", "03-12-2026", "04-12-2026");
        ListView list = activity.findViewById(R.id.bm_lv);
        // Four bookmarks are expected to fill seven adapter rows: row 0 holds the first three
        // dates comma-joined, row 1 the fourth, and row 6 the value "two".
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("01-12-2026,02-12-2026,03-12-2026", Constant.arylst_newbmrows.get(0).get("value"));
        assertEquals("04-12-2026", Constant.arylst_newbmrows.get(1).get("value"));
        assertEquals("two", Constant.arylst_newbmrows.get(6).get("value"));
        // Row 1 has only one bookmark, so its second tile must be INVISIBLE, which keeps its space
        // in the row.
        assertEquals(View.INVISIBLE, slot(activity, 1, 1).getVisibility());

        ViewGroup second = slot(activity, 0, 1);
        assertEquals("02-12-2026", ((TextView) second.getChildAt(0)).getText().toString());
        // Outside edit mode a tap must start WebView_Activity with that tile's date and its
        // address.
        second.performClick();
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebView_Activity.class.getName(), it.getComponent().getClassName());
        assertEquals("02-12-2026", it.getStringExtra("val"));
        assertEquals(String.format(URL, "02-12-2026"), it.getStringExtra("web"));
    }

    @Test
    public void editModeDeletesTheSelectedDatesAndCancelLeavesIt() {
        Bookmark_Activity activity = bookmarks("01-12-2026", "02-12-2026", "03-12-2026", "04-12-2026");
        View edit = activity.findViewById(R.id.bm_btnedit), cancel = activity.findViewById(R.id.bm_btnbmcncl);
        // Edit must show cancel; cancel must hide itself with GONE and bring the edit button back.
        edit.performClick();
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(View.VISIBLE, edit.getVisibility());

        edit.performClick();
        ViewGroup chosen = slot(activity, 0, 0);
        // In edit mode a tap selects the tile instead of opening it: the tapped tile's second
        // child turns VISIBLE, while unselected tiles keep theirs GONE.
        chosen.performClick();
        assertEquals(View.VISIBLE, chosen.getChildAt(1).getVisibility());
        assertEquals(View.GONE, slot(activity, 0, 1).getChildAt(1).getVisibility());
        slot(activity, 1, 0).performClick();
        // Deleting the first and fourth dates leaves two, which are regrouped into row 0, and edit
        // mode ends.
        activity.findViewById(R.id.bm_btndlt).performClick();
        assertEquals(List.of("02-12-2026", "03-12-2026"), stored());
        assertEquals("02-12-2026,03-12-2026", Constant.arylst_newbmrows.get(0).get("value"));
        assertEquals(View.VISIBLE, edit.getVisibility());
        // No tap in edit mode may have opened a paper.
        assertFalse(shadowOf(activity).getNextStartedActivity() != null);
    }

    /** Holds a finger on a shown tile past the long-press time; lifting it must not also tap the tile. */
    private static void longPressAndConfirm(Bookmark_Activity activity, int row, int column) {
        // Idling lets the list lay out its rows, since ListView.getChildAt only returns views that
        // are already attached.
        shadowOf(Looper.getMainLooper()).idle();
        View slot = ((ViewGroup) ((ListView) activity.findViewById(R.id.bm_lv)).getChildAt(row)).getChildAt(column);
        long t = SystemClock.uptimeMillis();
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the looper clock by a second passes the platform's long-press timeout, so the
        // long click runs before ACTION_UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        slot.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View content = shadowOf(dialog).getView();
        // The confirmation is a dialog with a custom view: common_tv holds the question and
        // common_btnok accepts.
        assertEquals("Do you want to delete this Bookmark?", ((TextView) content.findViewById(R.id.common_tv)).getText().toString());
        content.findViewById(R.id.common_btnok).performClick();
    }

    @Test
    public void longPressAsksThenDeletesThatBookmarkAlone() {
        // With two bookmarks, a long press on the first tile must delete only the first date.
        longPressAndConfirm(bookmarks("01-12-2026", "02-12-2026"), 0, 0);
        assertEquals(List.of("02-12-2026"), stored());
        // Bookmarking another paper adds a third date after the remaining one; in a fresh list it
        // is the second tile of row 0, and deleting it must leave only the earlier date.
        paper("16-12-2026").findViewById(R.id.wb_btnbm).performClick();
        longPressAndConfirm(Robolectric.buildActivity(Bookmark_Activity.class).setup().get(), 0, 1);
        assertEquals(List.of("02-12-2026"), stored());
    }

    @Test
    public void helpOverlaysShowOnceOnBookmarksAndPaper() {
        // Writes the same first-run flags that Flipper_Activity writes, so both help overlays are
        // due.
        RuntimeEnvironment.getApplication().getSharedPreferences("helpfun", 0).edit().putBoolean("help", true)
                .putBoolean("bm", true).putBoolean("wb", true).commit();
        Bookmark_Activity activity = bookmarks();
        // The list must start the help overlay with val "3" and clear its "bm" flag, so a second
        // list starts nothing.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Transparent_Activity.class.getName(), help.getComponent().getClassName());
        assertEquals("3", help.getStringExtra("val"));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("helpfun", 0).getBoolean("bm", true));
        assertEquals(null, shadowOf(Robolectric.buildActivity(Bookmark_Activity.class).setup().get()).getNextStartedActivity());

        WebView_Activity paper = paper("16-12-2026");
        // The e-paper screen must use val "4" and show it only on its first opening.
        assertEquals("4", shadowOf(paper).getNextStartedActivity().getStringExtra("val"));
        assertEquals(null, shadowOf(paper("16-12-2026")).getNextStartedActivity());
    }

    @Test
    public void helpOverlayShowsItsPanelAndATapOrBackReturnsOk() {
        // For each val from 1 to 4 the overlay must show flipper child val - 1 (val "3" shows
        // child 2), and tapping that child must finish with RESULT_OK.
        for (int val = 1; val <= 4; val++) {
            Intent it = new Intent(RuntimeEnvironment.getApplication(), Transparent_Activity.class).putExtra("val", String.valueOf(val));
            Transparent_Activity help = Robolectric.buildActivity(Transparent_Activity.class, it).setup().get();
            ViewFlipper flipper = help.findViewById(R.id.hlp_vf);
            assertEquals(val - 1, flipper.getDisplayedChild());
            flipper.getCurrentView().performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
            assertTrue(help.isFinishing());
        }
        Transparent_Activity help = Robolectric.buildActivity(Transparent_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Transparent_Activity.class).putExtra("val", "2")).setup().get();
        // Back must also end the overlay with RESULT_OK, not the default RESULT_CANCELED.
        help.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
    }
}
