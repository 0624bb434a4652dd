/*
 * Application subclass that installs MultiDex when created and lazily builds one Google Analytics
 * Tracker per TrackerName. Each tracker is cached in mTrackers, so later calls for the same name
 * return the same instance.
 */
package com.melrevo.ptindru;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApplication extends Application {

    @Override
    public void onCreate() {

        // Loads the secondary dex files so classes outside the main dex can be found.
        MultiDex.install(getApplicationContext());
        super.onCreate();
    }



    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Being synchronized makes the check and the put on mTrackers one step, so two threads asking
     * for the same missing tracker cannot each create one.
     */
    synchronized public Tracker getTracker(TrackerName appTracker) {
        if (!mTrackers.containsKey(appTracker)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;

            if (appTracker == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else if (appTracker == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            mTrackers.put(appTracker, t);

        }
        return mTrackers.get(appTracker);
    }

    public static int GENERAL_TRACKER = 0;
    /**
     * Used only for APP_TRACKER; the other two trackers take their settings from XML resources.
     */
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

}
