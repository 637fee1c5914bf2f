/*
 * Routes analytics calls to up to three backends, each switched by a static flag: EasyTracker, the
 * AnalyticsManager singleton, and NoOpAnalytics, whose branches only fetch its instance.
 * initialize should run first, because it stores the context that trackScreen and logEvent need
 * and, on its first call, sets up the manager's tracker, the stored preference and crash
 * reporting. Lifecycle methods, the three AdMob methods and preference changes feed into
 * trackInternal, logEvent and trackEvent, which send each event down both Google Analytics paths.
 * The "enable_analytics" preference and the Google Analytics app opt-out are read and written by
 * initialize, toggleOptOut, persistOptOut and handlePreferenceChange.
 */
package com.garrevik.app.yellow.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import java.util.Timer;

public final class AnalyticsHelper {

    /**
     * Set only by initialize; until then trackScreen and logEvent drop their calls because they
     * check it for null.
     */
    private static Context appContext;

    /**
     * Only the EasyTracker flag starts true; the other two start false, so their branches run only
     * if something sets them.
     */
    private static boolean analyticsEnabled = true;
    private static boolean placeholderEnabled;
    private static boolean trackerEnabled;

    /**
     * Mirrors an activity stop for EasyTracker by hand: it lowers the active count, records the
     * stop time and may start a background timer.
     */
    static void activityStopped(Activity activity) {
        if (analyticsEnabled) {
            com.google.analytics.tracking.android.EasyTracker tracker = com.google.analytics.tracking.android.EasyTracker.getInstance(activity);
            com.google.analytics.tracking.android.GAUsage.getInstance()
                    .setUsage(com.google.analytics.tracking.android.GAUsage.Field.EASY_TRACKER_ACTIVITY_STOP);
            tracker.activitiesActive--;
            // Clamps the count so extra stops cannot push it below zero; for example 0 becomes -1
            // and is reset to 0, which still schedules the timer.
            tracker.activitiesActive = Math.max(0, tracker.activitiesActive);
            tracker.lastOnStopTime = tracker.clock.currentTimeMillis();
            // once no activity is active any more, schedule a task after one second
            if (tracker.activitiesActive == 0) {
                // Cancels any earlier pending timer first, so at most one timer is waiting after
                // repeated stops.
                tracker.clearExistingTimer();
                tracker.timerTask = tracker.new NotInForegroundTimerTask();
                tracker.timer = new Timer("waitForActivityStart");
                tracker.timer.schedule(tracker.timerTask, 1000L);
            }
        }
        if (trackerEnabled) {
            AnalyticsManager manager = AnalyticsManager.getInstance();
            if (!AnalyticsManager.isEnabled()) {
                manager.sendEvent("", "", "", 0L);
            }
        }
        if (placeholderEnabled) {
            NoOpAnalytics noOpAnalytics = NoOpAnalytics.SingletonHolder.instance;
        }
    }

    /**
     * Starts the activity in EasyTracker, then, through the manager, sends a screen view named
     * screenName if a default tracker exists and the flags allow it.
     */
    static void trackActivityScreen(Activity activity, String screenName) {
        if (analyticsEnabled) {
            com.google.analytics.tracking.android.EasyTracker.getInstance(activity).activityStart(activity);
        }
        if (trackerEnabled) {
            AnalyticsManager manager = AnalyticsManager.getInstance();
            if (!AnalyticsManager.isEnabled() && manager.defaultTracker != null
                    && AnalyticsManager.isTracking() && !AnalyticsManager.isEnabled()) {
                manager.defaultTracker.set("&cd", screenName);
                manager.defaultTracker.send(com.google.analytics.tracking.android.MapBuilder.createAppView().build());
            }
        }
        if (placeholderEnabled) {
            NoOpAnalytics noOpAnalytics = NoOpAnalytics.SingletonHolder.instance;
        }
    }

    /**
     * Only sets the app opt-out when at least one backend flag is on; it does not change the
     * stored preference.
     */
    static void disableTracking(Context context) {
        if (isTrackingEnabled()) {
            // Disable tracking
            com.google.analytics.tracking.android.GoogleAnalytics.getInstance(context).setAppOptOut(true);
        }
    }

    /**
     * A true argument sets opt-out; in either backend branch the "Disabled in Prefs" event is sent
     * and local hits dispatched before the manager's opt-out is set, while "Enabled in Prefs" is
     * sent after.
     */
    static void handlePreferenceChange(Context context, boolean enabled) {
        com.google.analytics.tracking.android.GoogleAnalytics.getInstance(context).setAppOptOut(enabled);
        if (trackerEnabled) {
            if (enabled) {
                AnalyticsHelper.trackInternal("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatchLocalHits();
            }
            AnalyticsManager manager = AnalyticsManager.getInstance();
            if (manager.analytics != null) {
                manager.analytics.setAppOptOut(enabled);
            }
            if (!enabled) {
                AnalyticsHelper.trackInternal("Analytics", "Enabled in Prefs");
            }
        } else if (placeholderEnabled) {
            if (enabled) {
                AnalyticsHelper.trackInternal("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.GAServiceManager.getInstance().dispatchLocalHits();
            }
            NoOpAnalytics noOpAnalytics = NoOpAnalytics.SingletonHolder.instance;
            if (!enabled) {
                AnalyticsHelper.trackInternal("Analytics", "Enabled in Prefs");
            }
        }
    }

    static void trackScreen(String screenName) {
        if (analyticsEnabled && appContext != null) {
            com.google.analytics.tracking.android.Tracker tracker = com.google.analytics.tracking.android.EasyTracker.getInstance(appContext);
            // "&cd" is the screen name parameter
            tracker.set("&cd", screenName);
            tracker.send(com.google.analytics.tracking.android.MapBuilder.createAppView().build());
        }
    }

    /**
     * Sends through the manager with a null label, which sendEvent turns into the package name.
     */
    static void trackEvent(String category, String action) {
        if (trackerEnabled) {
            AnalyticsManager.getInstance();
            if (!AnalyticsManager.isEnabled()) {
                AnalyticsManager.getInstance().sendEvent(category, action, null, null);
            }
        }
    }

    static void logEvent(String category, String action, String label) {
        if (analyticsEnabled && appContext != null) {
            com.google.analytics.tracking.android.EasyTracker.getInstance(appContext).send(
                    com.google.analytics.tracking.android.MapBuilder.createEvent(category, action, label, null).build());
        }
    }

    /**
     * True if any one of the three backend flags is on.
     */
    static boolean isTrackingEnabled() {
        return analyticsEnabled || trackerEnabled || placeholderEnabled;
    }

    static void onAdClicked() {
        trackInternal("AdMob", "Clicked");
    }

    /**
     * Copies the stored preference into the opt-out as its negation: a preference of true, also
     * the default when the key is absent, clears opt-out.
     */
    static void toggleOptOut(Context context) {
        if (isTrackingEnabled()) {
            boolean enabled = AnalyticsHelper.isAnalyticsEnabledInPrefs(context);
            com.google.analytics.tracking.android.GoogleAnalytics.getInstance(context).setAppOptOut(!enabled);
        }
    }

    /**
     * Sends the same event to both the EasyTracker path and the manager path; each one checks its
     * own flag.
     */
    private static void trackInternal(String category, String action) {
        AnalyticsHelper.logEvent(category, action, null);
        AnalyticsHelper.trackEvent(category, action);
        if (placeholderEnabled) {
            NoOpAnalytics noOpAnalytics = NoOpAnalytics.SingletonHolder.instance;
        }
    }

    static void onAdReceived() {
        trackInternal("AdMob", "Received");
    }

    /**
     * The context is stored before any flag check, so trackScreen and logEvent work after this
     * call even when the manager branch is skipped.
     */
    static void initialize(Context context) {
        appContext = context;

        if (trackerEnabled) {
            AnalyticsManager manager = AnalyticsManager.getInstance();
            // Read before manager.context is assigned below; read afterwards, it would never be
            // true once a context had been given.
            boolean firstInit = manager.context == null;
            if (context != null && AnalyticsManager.isTracking()) {
                manager.context = context.getApplicationContext();
                manager.analytics = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(context);
                manager.defaultTracker = manager.analytics.getTracker("", "");
                // anonymize IP
                manager.defaultTracker.set("&aip", "1");
                // app version
                manager.defaultTracker.set("&av", "5.3.1");
            }
            // The one-time setup runs only on the first call that has found a tracker; later calls
            // reuse it.
            if (firstInit && manager.defaultTracker != null) {
                // if optOut==true then enabled==false
                boolean optOut = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(manager.context).getAppOptOut();
                Context savedContext = manager.context;
                boolean enable = !optOut;
                if (savedContext != null) {
                    // Writes the negated opt-out as "enable_analytics" and uses commit, so the
                    // value is stored before the method goes on.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(savedContext);
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("enable_analytics", enable);
                        editor.commit();
                    }
                }

                // Sets a local dispatch period of 300, then installs an ExceptionReporter that
                // wraps the current default uncaught exception handler, so that handler is still
                // passed to the reporter.
                com.google.analytics.tracking.android.GAServiceManager.getInstance().setLocalDispatchPeriod(300);
                // Enable exception handling & reporting
                Thread.setDefaultUncaughtExceptionHandler(
                        new com.google.analytics.tracking.android.ExceptionReporter(manager.defaultTracker,
                                com.google.analytics.tracking.android.GAServiceManager.getInstance(),
                                Thread.getDefaultUncaughtExceptionHandler(),
                                manager.context));
            }
        }
        if (placeholderEnabled) {
            NoOpAnalytics noOpAnalytics = NoOpAnalytics.SingletonHolder.instance;
        }
    }

    static void onAdFailed() {
        trackInternal("AdMob", "Failed (Nothing Received)");
    }

    /**
     * Stores "enable_analytics" as false with apply, which writes in the background; a null
     * context does nothing.
     */
    static void persistOptOut(Context context) {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("enable_analytics", false);
                editor.apply();
            }
        }
    }

    /**
     * Returns true when the key is absent and false when the context is null.
     */
    static boolean isAnalyticsEnabledInPrefs(Context context) {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                return preferences.getBoolean("enable_analytics", true);
            }
        }
        return false;
    }
}
