/*
 * Stand-in for the Google Analytics v3 client: the crash reporter. It records an uncaught
 * exception as a fatal exception hit, then hands the exception to the previous handler.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final GAServiceManager serviceManager;
    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
            Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.serviceManager = serviceManager;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        hit.put("&exd", String.valueOf(throwable));
        hit.put("&exf", "1");
        tracker.send(hit);
        serviceManager.dispatchLocalHits();
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
