/*
 * Stand-in for the Google Analytics v3 client: the dispatcher ("q"). It keeps the dispatch
 * period; as nothing is ever sent, a dispatch leaves the hits with their trackers.
 */
package com.google.analytics.tracking.android;

public class q {
    private static q instance;

    private int dispatchPeriodSeconds = 1800;

    public static synchronized q a() {
        if (instance == null) {
            instance = new q();
        }
        return instance;
    }

    public void a(int seconds) {
        dispatchPeriodSeconds = seconds;
    }

    /** Dispatches the stored hits: here, to nowhere. */
    public void c() {
    }
}
