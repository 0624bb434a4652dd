/*
 * Exercises the news fetching services, the offline rebuild and the two database helpers against a
 * local TestServer. The server's answers map gives the body for each script name, and its requests
 * list records each call. The services fill the static lists in Constant, so each test clears them
 * first and waits on their size. When the cachefun preference turns caching on, fetched items are
 * written to the local NEWS table and their images are requested, and Offlineservice later reads
 * those rows back.
 */
package com.melrevo.ptindru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;

import com.melrevo.ptindru.classes.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestServer.KeepResponders.class, instrumentedPackages = "com.loopj.android.http")
public class NewsServicesTest {
    /**
     * The loop test replaces this instance, so stop closes whichever server is current.
     */
    private TestServer server;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        Constant.news_list.clear();
        Constant.contactList_mainpage.clear();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Returns today shifted by offset days in the dd-MM-yyyy form the items carry; for example, -1
     * gives yesterday's date.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    /**
     * Builds one news item in the server's JSON shape. The id sets the title, short text and image
     * address, so id 101 gives Title 101 and Short 101.
     */
    private static String item(String id, String date) {
        String image = "http://127.0.0.1:8080/images/" + id + ".png";
        return "{\"news_id\":\"" + id + "\",\"catagory\":\"3\",\"date\":\"" + date + "\",\"time\":\"09:10 AM\",\"title\":\"Title "
                + id + "\",\"short\":\"<p>Short " + id + "</p>\",\"image\":\"" + image + "\",\"android\":\"" + image
                + "\",\"catagory_image\":\"http://127.0.0.1:8080/images/c3.png\",\"brief\":\"\",\"video_link\":\"no video\","
                + "\"image_large\":\"" + image + "\"}";
    }

    /**
     * Wraps the items in the Newsinshort array that the services read.
     */
    private static String page(String... items) {
        return "{\"Newsinshort\":[" + String.join(",", items) + "]}";
    }

    @Test
    public void initialNewsFillsTheSharedListsFromTheFirstPage() throws Exception {
        // The first page is requested with category 0 and page 0. Its items go, in order, into
        // both news_list and contactList_mainpage, with the short HTML reduced to plain text under
        // the shortest key.
        server.answers.put("newscontent.php", page(item("101", day(0)), item("102", day(-5))));
        Robolectric.buildService(Initialnews.class).create();
        TestServer.await(() -> Constant.news_list.size() == 2);
        assertEquals("/~newsapp/PT_MobileApps/Newsinshort/newscontent.php?category=0&page=0", server.requests.get(0));
        assertEquals("Short 101", Constant.news_list.get(0).get("shortest"));
        assertEquals("102", Constant.contactList_mainpage.get(1).get("news_id"));
    }

    /** Image tasks run as soon as they are executed, so they fail if the loader is not set up yet. */
    private static void cacheWithAFreshImageLoader() {
        // Destroying a loader left over from an earlier test makes the code under test initialise
        // it again itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("cachefun", 0).edit().putBoolean("cache", true).commit();
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
        // Every AsyncTask now runs on the calling thread at the moment it is executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void laterPagesAreFetchedInTurnEvenAfterAFailedOneAndTheirItemsCached() throws Exception {
        // Both later-page services are checked the same way. Each gets a fresh loader, server and
        // list, so one run's requests and items cannot leak into the other.
        for (Class<? extends Service> service : List.of(Myservice.class, Secondservice.class)) {
            String id = service == Myservice.class ? "103" : "104";
            cacheWithAFreshImageLoader();
            server.close();
            server = new TestServer();
            // The first request is answered 404 and the next with the page. The service must
            // therefore move on from page 2 to page 3 after the failure, using category 4 taken
            // from servicepos.
            server.answers.put("newscontent.php", "404\n" + page(item(id, day(0))));
            Constant.servicepos = 4;
            Constant.news_list.clear();
            Robolectric.buildService(service).create();
            TestServer.await(() -> Constant.news_list.size() == 1);
            assertTrue(server.requests.get(0), server.requests.get(0).endsWith("newscontent.php?category=4&page=2"));
            assertTrue(server.requests.get(1), server.requests.get(1).endsWith("newscontent.php?category=4&page=3"));
            // After the pages, only the item's image and its category image are requested, in that
            // order.
            assertEquals(List.of("/images/" + id + ".png", "/images/c3.png"), server.requests.subList(2, server.requests.size()));
            assertEquals("Title " + id, Constant.news_list.get(0).get("title"));
            // The cached row for the id must hold the title, which shows the item was stored.
            assertEquals("Title " + id, new LoginDataBaseAdapter(RuntimeEnvironment.getApplication()).open().getnewstitlecnfm(Integer.parseInt(id)));
        }
    }

    @Test
    public void cachingStoresTodaysAndYesterdaysItemsOnceAndFetchesTheirImages() throws Exception {
        cacheWithAFreshImageLoader();
        // Four items are served: today's 101, yesterday's 102, a four-day-old 103 and 101 again.
        // All four reach news_list, but only two rows are stored, because the old item is skipped
        // and the repeated id is not stored twice.
        server.answers.put("newscontent.php", page(item("101", day(0)), item("102", day(-1)), item("103", day(-4)), item("101", day(0))));
        Robolectric.buildService(Initialnews.class).create();
        TestServer.await(() -> Constant.news_list.size() == 4 && server.requests.stream().anyMatch(r -> r.endsWith("/images/102.png")));
        LoginDataBaseAdapter cache = new LoginDataBaseAdapter(RuntimeEnvironment.getApplication()).open();
        assertEquals(2, cache.gettablecount());
        assertEquals("Title 101", cache.getnewstitlecnfm(101));
        // getnewsdate and getnewsdetail are called with 2, which here must reach item 102, the
        // second stored row, while getnewstitlecnfm takes a news id.
        assertEquals(day(-1), cache.getnewsdate(2));
        assertEquals("<p>Short 102</p>", cache.getnewsdetail(2));
        assertNull(cache.getnewstitlecnfm(103));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PTIndru/newsimage/101.png").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offlineNewsIsRebuiltFromTheCachedRows() throws Exception {
        // With no cached rows, the offline service must leave news_list empty.
        Robolectric.buildService(Offlineservice.class).create();
        Thread.sleep(300);
        TestServer.await(() -> true);
        assertEquals(0, Constant.news_list.size());

        LoginDataBaseAdapter cache = new LoginDataBaseAdapter(RuntimeEnvironment.getApplication()).open();
        // Two rows are stored and only 201 gets an image file. The rebuilt list keeps row order
        // and maps detail to shortest and brief to brief; 202, which has no file, ends with no
        // image value.
        cache.updateNews(201, 3, "16-12-2026", "08:00 AM", "Cached one", "Detail one", "Brief one", null);
        cache.updateNews(202, 4, "15-12-2026", "09:00 AM", "Cached two", "Detail two", "", null);
        File images = new File(Environment.getExternalStorageDirectory(), "PTIndru/newsimage");
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, "201.png"))) {
            // A 1 by 1 PNG is enough for the file to exist and decode.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        Robolectric.buildService(Offlineservice.class).create();
        TestServer.await(() -> Constant.news_list.size() == 2);
        assertEquals("201", Constant.news_list.get(0).get("news_id"));
        assertEquals("Detail one", Constant.news_list.get(0).get("shortest"));
        assertEquals("Brief one", Constant.news_list.get(0).get("brief"));
        assertEquals("4", Constant.news_list.get(1).get("catagory"));
        assertNull(Constant.news_list.get(1).get("image"));
    }

    @Test
    public void schemasCreateTheirTablesAndAVersionChangeRebuildsThemEmpty() {
        // Version 1 of the older helper creates NEWS, which accepts the same NEWSID twice, plus
        // four further tables that start empty.
        SQLiteDatabase old = new DataBaseHelper(RuntimeEnvironment.getApplication(), "old.db", null, 1).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("NEWSID", 7);
        for (String c : new String[] { "DATE", "TIME", "TITLE", "DETAIL", "BREIF" })
            row.put(c, "x");
        assertTrue(old.insert("NEWS", null, row) > 0);
        assertTrue(old.insert("NEWS", null, row) > 0);
        for (String table : new String[] { "CATEGORY", "NEWSOTHER", "NEWSIMAGE", "CATIMAGE" })
            assertEquals(0, android.database.DatabaseUtils.queryNumEntries(old, table));
        old.close();

        // The newer helper's NEWS table also takes NEWS_IMAGE and CAT_IMAGE, and it rejects a
        // second row with the same NEWSID, so that insert returns -1.
        SQLiteDatabase fresh = new DataBaseHelpernew(RuntimeEnvironment.getApplication(), "new.db", null, 1).getWritableDatabase();
        row.put("NEWS_IMAGE", "x");
        row.put("CAT_IMAGE", "x");
        assertTrue(fresh.insert("NEWS", null, row) > 0);
        assertEquals(-1, fresh.insert("NEWS", null, row));
        fresh.close();

        // Reopening each file at version 2 must rebuild it with NEWS empty.
        SQLiteDatabase upgraded = new DataBaseHelper(RuntimeEnvironment.getApplication(), "old.db", null, 2).getWritableDatabase();
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(upgraded, "NEWS"));
        SQLiteDatabase upgradedNew = new DataBaseHelpernew(RuntimeEnvironment.getApplication(), "new.db", null, 2).getWritableDatabase();
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(upgradedNew, "NEWS"));
    }
}
