/*
 * Keeps the running application in a static field for code without a Context, and on start sets up
 * analytics before applying the stored opt-out.
 */
package com.garrevik.app.yellow.wallpapers;

import android.app.Application;

/**
 * The application: starts analytics with the user's stored choice.
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance already returns this application while the analytics calls
        // below run.
        instance = this;
        AnalyticsHelper.initialize(this);
        AnalyticsHelper.toggleOptOut(this);
    }
}
