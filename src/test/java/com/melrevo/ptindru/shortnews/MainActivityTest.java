/*
 * Tests the short-news screen against a local HTTP server that answers the category and news feeds
 * by file name. Before each test the activity's static category list and news id are cleared and a
 * fresh server is started; after it the server is closed. Tests build MainActivity and run the
 * main looper through TestServer.await until the list and tabs are filled. Shadows restore the
 * framework's own TabHost code and keep every HTTP response handler alive until its answer is
 * delivered.
 */
package com.melrevo.ptindru.shortnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrevo.ptindru.R;
import com.melrevo.ptindru.TestServer;
import com.peldavan.materialList.cards.SmallImageCard;
import com.peldavan.materialList.cards.internal.BaseCardItemView;
import com.peldavan.materialList.model.Card;
import com.peldavan.materialList.view.MaterialListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;

/**
 * instrumentedPackages lets KeepResponders shadow the HTTP library's response handler, and the two
 * empty TabHost shadows stand in for Robolectric's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { MainActivityTest.RealTabHost.class, MainActivityTest.RealTabSpec.class,
        TestServer.KeepResponders.class }, instrumentedPackages = "com.loopj.android.http")
public class MainActivityTest {
    // An empty shadow with no @Implementation methods lets the framework's TabHost code run
    // instead of Robolectric's TabHost shadow.
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // The server binds a fixed port, so it must be closed after each test before the next one
    // creates another.
    private TestServer server;
    // Set by start and by tests that build the activity themselves; start replaces all three
    // fields.
    private MainActivity activity;
    private MaterialListView list;
    private TabHost tabs;

    @Before
    public void serve() throws Exception {
        // These statics outlive one activity, so leftovers from an earlier test would add
        // categories or select a news row.
        Constantt.category_list.clear();
        Constantt.newsid = null;
        server = new TestServer();
        // Two categories with ids 7 and 9; together with tab 0 they give the three tabs that start
        // waits for.
        server.answers.put("catagory.php", "{\"PTShort\":[{\"Category\":\"Politics\",\"Image\":\"http://127.0.0.1:8080/c.png\",\"Category_ID\":\"7\"},"
                + "{\"Category\":\"Sports\",\"Image\":\"http://127.0.0.1:8080/c.png\",\"Category_ID\":\"9\"}]}");
        // The first item has a brief and the second has none, which the first test uses to check
        // an empty button label.
        server.answers.put("newscontent.php", "{\"Newsinshort\":[" + item("101", "Vote today", "Polls open", "Queues are long")
                + "," + item("102", "Match won", "A late goal", "") + "]}");
    }

    // Builds one news object by plain concatenation with no escaping, so arguments must not
    // contain quotes or backslashes; the short text is wrapped in p tags, which the card is
    // expected to drop.
    private static String item(String id, String title, String shortText, String brief) {
        return "{\"news_id\":\"" + id + "\",\"catagory\":\"7\",\"date\":\"16-12-2026\",\"time\":\"09:10 AM\",\"title\":\""
                + title + "\",\"short\":\"<p>" + shortText + "</p>\",\"image\":\"http://127.0.0.1:8080/i.png\",\"android\":\"\",\"catagory_image\":\"http://127.0.0.1:8080/c.png\","
                + "\"brief\":\"" + brief + "\",\"video_link\":\"no video\",\"image_large\":\"\"}";
    }

    @After
    public void stop() {
        server.close();
    }

    // Waits for both cards and all three tabs, so the feed requests have finished before a test
    // reads views.
    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.material_listview);
        tabs = activity.findViewById(android.R.id.tabhost);
        TestServer.await(() -> list.getAdapter().getCount() == 2 && tabs.getTabWidget().getTabCount() == 3);
    }

    // Asks the adapter for a new view each time, passing no recycled view.
    private View card(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void newsOfAllCategoriesBecomeCardsWhoseButtonShowsTheBrief() throws Exception {
        start();
        // The first feed request asks for category 0, page 1.
        assertTrue(server.requests.contains("/~publisher/MobileApps/Newsinshort/newscontent.php?category=0&page=1"));
        View first = card(0);
        assertEquals("Vote today", text(first, R.id.titleTextView));
        assertEquals("Polls open", text(first, R.id.descriptionTextView));
        assertEquals("16-12-2026", text(first, R.id.clck_txt));
        assertEquals("09:10 AM", text(first, R.id.time_txt));
        Button more = first.findViewById(R.id.right_text_button);
        assertEquals("View More", more.getText().toString());
        more.performClick();
        // Expanding appends the brief straight after the short text with no separator: Polls open
        // plus Queues are long.
        assertEquals("Polls openQueues are long", text(first, R.id.descriptionTextView));
        assertEquals("Show Less", more.getText().toString());
        more.performClick();
        assertEquals("Polls open", text(first, R.id.descriptionTextView));
        assertEquals("View More", more.getText().toString());
        // An item with an empty brief gets an empty button label.
        assertEquals("", text(card(1), R.id.right_text_button));
    }

    @Test
    public void categoriesBecomeTabsAndMenuRowsWhoseCheckboxShowsTheTab() throws Exception {
        start();
        // Tab 1 belongs to the first category, since tab 0 is the category-0 tab.
        assertEquals("Politics", text(tabs.getTabWidget().getChildTabViewAt(1), android.R.id.title));
        ListView menu = activity.findViewById(R.id.tab_list);
        View row = menu.getAdapter().getView(0, null, menu);
        // Row children are taken by index: 0 a leading view, 1 the name and 2 the checkbox.
        TextView name = (TextView) ((RelativeLayout) row).getChildAt(1);
        assertEquals("Politics", name.getText().toString());
        CheckBox check = (CheckBox) ((RelativeLayout) row).getChildAt(2);
        // Laying the row out at 320 px checks the order leading view, checkbox, name, and that the
        // name ends within 70 percent of the width, the same fraction the side menu opens to.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 320, row.getMeasuredHeight());
        assertTrue(((RelativeLayout) row).getChildAt(0).getRight() <= check.getLeft());
        assertTrue(check.getRight() <= name.getLeft() && name.getRight() <= 320 * 0.7f);
        // A category whose box is unchecked starts with its tab hidden.
        assertEquals(View.GONE, tabs.getTabWidget().getChildTabViewAt(1).getVisibility());
        // Checking stores true under the row position key "0" in the category preferences and
        // shows the matching tab.
        check.setChecked(true);
        assertTrue(activity.getSharedPreferences("category", 0).getBoolean("0", false));
        assertEquals(View.VISIBLE, tabs.getTabWidget().getChildTabViewAt(1).getVisibility());

        // Switching tabs empties the list at once, then the feed is requested again with category
        // id 7.
        tabs.setCurrentTab(1);
        assertEquals(0, list.getAdapter().getCount());
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        assertTrue(server.requests.contains("/~publisher/MobileApps/Newsinshort/newscontent.php?category=7&page=1"));

        // Unchecking while that tab is selected hides it and moves the selection back to tab 0.
        check.setChecked(false);
        assertFalse(activity.getSharedPreferences("category", 0).getBoolean("0", true));
        assertEquals(View.GONE, tabs.getTabWidget().getChildTabViewAt(1).getVisibility());
        assertEquals(0, tabs.getCurrentTab());

        // A second activity still lists two menu rows, so reloading does not add the categories
        // twice to the static list.
        start();
        assertEquals(2, ((ListView) activity.findViewById(R.id.tab_list)).getAdapter().getCount());
    }

    // The tab layout's left margin measures how far the side menu is open.
    private int leftMargin() {
        return ((RelativeLayout.LayoutParams) activity.findViewById(R.id.tabLayout).getLayoutParams()).leftMargin;
    }

    // Sends down, a move through the midpoint, a move to the target and up over 50 ms at y 10;
    // equal start and end points give a tap with no moves. Idling the looper for one second lets
    // posted changes finish before the margin is read.
    private void gesture(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        if (fromX != toX) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void flingOrTapOpensAndClosesTheSideMenu() throws Exception {
        start();
        int width = activity.getWindowWidth();
        View header = activity.findViewById(R.id.header), menuButton = activity.findViewById(R.id.menuButton);
        gesture(header, 60, 220);
        // A rightward drag on the header opens the menu to 70 percent of the window width, for
        // example 336 px on a 480 px window.
        assertEquals((int) (width * 0.7f), leftMargin());
        // A leftward drag closes it back to margin 0.
        gesture(header, 220, 60);
        assertEquals(0, leftMargin());
        // A tap on the menu button toggles the menu, first open and then closed.
        gesture(menuButton, 5, 5);
        assertEquals((int) (width * 0.7f), leftMargin());
        gesture(menuButton, 5, 5);
        assertEquals(0, leftMargin());
    }

    @Test
    public void aNewsIdInTheFeedScrollsTheListToIt() throws Exception {
        // Item 102 is the second item in the feed, so the list should select position 1 once the
        // news arrives.
        Constantt.newsid = "102";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.material_listview);
        TestServer.await(() -> list.getSelectedItemPosition() == 1);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void offlineSendsNoRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen should show the offline toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // A short pause lets any stray background request reach the server; the log may then hold
        // only news-content requests, so no category request was sent.
        Thread.sleep(300);
        assertTrue(server.requests.toString(), server.requests.stream().allMatch(r -> r.contains("newscontent")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void smallImageCardRendersThroughItsOwnLayout() {
        // Builds a card view straight from the layout the card names, with no activity or list
        // involved.
        SmallImageCard card = new SmallImageCard(RuntimeEnvironment.getApplication());
        card.setTitle("Title");
        card.setDescription("Short");
        card.setDate("16-12-2026");
        card.setTime("09:10 AM");
        BaseCardItemView<Card> view = (BaseCardItemView<Card>) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(card.getLayout(), null);
        view.build(card);
        assertEquals("Title", text(view, R.id.titleTextView));
        assertEquals("Short", text(view, R.id.descriptionTextView));
        assertEquals("16-12-2026", text(view, R.id.clck_txt));
        assertEquals("09:10 AM", text(view, R.id.time_txt));
    }
}
