/*
 * Stand-in for the Google Analytics v3 client: the activity tracker's instance, returned by
 * l.a(Context). Its activity start is declared here, apart from l's static getter of the same
 * name, so that callers can call both on one line.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class EasyTracker extends l {
    EasyTracker(Context context) {
        super(context);
    }

    /** Counts the activity as started and sends a screen view named after its class. */
    public void a(Activity activity) {
        a();
        a++;
        a("&cd", activity.getClass().getCanonicalName());
        Map<String, String> hit = z.b().a();
        if (!inSession) {
            hit.put("&sc", "start");
            inSession = true;
        }
        a(hit);
    }
}
