/*
 * Stand-in for the Google Analytics v3 client: the activity tracker ("l"). It counts the started
 * activities; when the count stays at zero for the timer's delay, the session ends, and the next
 * activity start begins a new one. Hits stay in memory; nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {
    private static EasyTracker instance;

    /** Activities started and not yet stopped. */
    public int a;
    /** When the last activity stopped. */
    public long b;
    public final Clock c = new Clock() {
        @Override
        public long a() {
            return System.currentTimeMillis();
        }
    };
    /** The timer that ends the session. */
    public Timer d;
    public TimerTask e;

    volatile boolean inSession;

    public interface Clock {
        long a();
    }

    l(Context context) {
        super(u.a(context));
    }

    public static synchronized EasyTracker a(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context.getApplicationContext());
        }
        return instance;
    }

    /** Cancels the timer that would end the session. */
    public synchronized void a() {
        if (d != null) {
            d.cancel();
            d = null;
        }
    }

    /** Ends the session when it runs. */
    public class a_2 extends TimerTask {
        public a_2(byte unused) {
        }

        @Override
        public void run() {
            inSession = false;
        }
    }
}
