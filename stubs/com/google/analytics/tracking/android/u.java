/*
 * Stand-in for the Google Analytics v3 client, which no package registry serves: the analytics
 * object (here "u", the name its callers use). It keeps the app's opt-out in memory and hands out
 * trackers. Nothing is ever sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class u {
    private static u instance;

    private volatile boolean appOptOut;

    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** Sets the app opt-out: while true, trackers drop every hit. */
    public void a(boolean optOut) {
        appOptOut = optOut;
    }

    /** The app opt-out. */
    public boolean c() {
        return appOptOut;
    }

    /** A tracker for the given name and tracking id. */
    public ak a(String name, String trackingId) {
        ak tracker = new ak(this);
        tracker.a("&tid", trackingId);
        return tracker;
    }
}
