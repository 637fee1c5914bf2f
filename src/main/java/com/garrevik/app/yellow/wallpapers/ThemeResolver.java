package com.garrevik.app.yellow.wallpapers;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Finds the theme an activity runs with.
 */
public final class ThemeResolver {
    private ThemeResolver() {
    }

    /**
     * The activity's own theme from the manifest, else the application's theme.
     */
    public static int resolveThemeStyle(Activity activity) {
        try {
            int theme = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), 0).getThemeResource();
            if (theme != 0) {
                return theme;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Fall back to the application's theme
        }
        return activity.getApplicationInfo().theme;
    }
}
