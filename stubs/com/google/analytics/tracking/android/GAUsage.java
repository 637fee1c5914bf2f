/*
 * Stand-in for the Google Analytics v3 client: the record of which client calls were used.
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class GAUsage {
    private static final GAUsage instance = new GAUsage();

    private final Set<Field> used = EnumSet.noneOf(Field.class);

    public enum Field {
        EASY_TRACKER_ACTIVITY_STOP
    }

    public static GAUsage getInstance() {
        return instance;
    }

    public synchronized void setUsage(Field field) {
        used.add(field);
    }
}
