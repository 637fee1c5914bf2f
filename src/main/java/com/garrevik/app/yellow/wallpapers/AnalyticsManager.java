/*
 * Holds one shared Google Analytics setup, namely a context, the GoogleAnalytics instance and a
 * default tracker, which AnalyticsHelper.initialize fills in and other AnalyticsHelper methods
 * read. Two static flags gate it, and sendEvent sends only when a tracker exists and tracking is
 * set.
 */
package com.garrevik.app.yellow.wallpapers;

import android.content.Context;

/*
    Global/singleton class to manage all calls with Google Analytics tracking
 */
public final class AnalyticsManager {

    private static boolean tracking;
    private static boolean enabled = true;

    Context context;
    com.google.analytics.tracking.android.GoogleAnalytics analytics;
    com.google.analytics.tracking.android.Tracker defaultTracker;

    private AnalyticsManager() {
        // intentionally blank
    }

    public static AnalyticsManager getInstance() {
        return SingletonHolder.instance;
    }

    public static boolean isTracking() {
        return tracking;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * A null label is replaced by the package name; the value is passed through as given, null
     * included.
     */
    public final void sendEvent(String category, String action, String label, Long value) {
        if (defaultTracker != null && tracking) {
            // without a label the package name is sent
            defaultTracker.send(com.google.analytics.tracking.android.MapBuilder.createEvent(category, action,
                    (label != null ? label
                            : "com.garrevik.app.yellow.wallpapers"), value).build());
        }
    }

    /**
     * The holder class, and so the instance, is initialized on the first getInstance call, and the
     * JVM runs that initialization once even with concurrent callers.
     */
    static final class SingletonHolder {
        public static final AnalyticsManager instance = new AnalyticsManager();
    }

}
