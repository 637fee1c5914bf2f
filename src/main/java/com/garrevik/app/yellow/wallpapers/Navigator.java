package com.garrevik.app.yellow.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * The activity class of that name when it is a screen of this app, else null.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> findScreen(Context context, String className) {
        try {
            Class<?> cls = Class.forName(className);
            if (Activity.class.isAssignableFrom(cls) && !context.getPackageManager()
                    .queryIntentActivities(new Intent(context, cls), 0).isEmpty()) {
                return (Class<? extends Activity>) cls;
            }
        } catch (ClassNotFoundException e) {
            // Not part of this build
        }
        return null;
    }
}
