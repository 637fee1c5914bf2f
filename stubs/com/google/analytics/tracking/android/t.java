/*
 * Stand-in for the Google Analytics v3 client: the record of which client calls were used ("t").
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class t {
    private static final t instance = new t();

    private final Set<a_2> used = EnumSet.noneOf(a_2.class);

    public enum a_2 {
        EASY_TRACKER_ACTIVITY_STOP
    }

    public static t a() {
        return instance;
    }

    public synchronized void a(a_2 call) {
        used.add(call);
    }
}
