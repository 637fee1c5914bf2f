/*
 * Stand-in for the Google Analytics v3 client, which no package registry serves: the analytics
 * singleton. It keeps the app's opt-out in memory and hands out trackers. Nothing is ever sent
 * anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private volatile boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** Sets the app opt-out: while true, trackers drop every hit. */
    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    /** A tracker for the given name and tracking id. */
    public Tracker getTracker(String name, String trackingId) {
        Tracker tracker = new Tracker(this);
        tracker.set("&tid", trackingId);
        return tracker;
    }
}
