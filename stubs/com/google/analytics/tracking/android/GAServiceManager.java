/*
 * Stand-in for the Google Analytics v3 client: the dispatcher. It keeps the dispatch period; as
 * nothing is ever sent, a dispatch leaves the hits with their trackers.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static GAServiceManager instance;

    private int dispatchPeriodSeconds = 1800;

    public static synchronized GAServiceManager getInstance() {
        if (instance == null) {
            instance = new GAServiceManager();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriodSeconds = seconds;
    }

    /** Dispatches the stored hits: here, to nowhere. */
    public void dispatchLocalHits() {
    }
}
