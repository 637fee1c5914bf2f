/*
 * Stand-in for the Google Analytics v3 client: the activity tracker. It counts the started
 * activities; when the count stays at zero for the timer's delay, the session ends, and the next
 * activity start begins a new one. Hits stay in memory; nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    /** Activities started and not yet stopped. */
    public int activitiesActive;
    /** When the last activity stopped. */
    public long lastOnStopTime;
    public final Clock clock = new Clock() {
        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    };
    /** The timer that ends the session. */
    public Timer timer;
    public TimerTask timerTask;

    volatile boolean inSession;

    public interface Clock {
        long currentTimeMillis();
    }

    private EasyTracker(Context context) {
        super(GoogleAnalytics.getInstance(context));
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context.getApplicationContext());
        }
        return instance;
    }

    /** Counts the activity as started and sends a screen view named after its class. */
    public void activityStart(Activity activity) {
        clearExistingTimer();
        activitiesActive++;
        set("&cd", activity.getClass().getCanonicalName());
        Map<String, String> hit = MapBuilder.createAppView().build();
        if (!inSession) {
            hit.put("&sc", "start");
            inSession = true;
        }
        send(hit);
    }

    /** Cancels the timer that would end the session. */
    public synchronized void clearExistingTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Ends the session when it runs. */
    public class NotInForegroundTimerTask extends TimerTask {
        @Override
        public void run() {
            inSession = false;
        }
    }
}
