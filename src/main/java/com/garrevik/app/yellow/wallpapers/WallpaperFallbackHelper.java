package com.garrevik.app.yellow.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Ways to set a wallpaper when no app takes the "set as" chooser.
 */
public final class WallpaperFallbackHelper {
    /**
     * Set true to always offer the "set as" chooser instead of setting the wallpaper directly.
     */
    private static final boolean FORCE_SET_AS_CHOOSER = false;

    private WallpaperFallbackHelper() {
    }

    public static boolean forceSetAsChooser() {
        return FORCE_SET_AS_CHOOSER;
    }

    /**
     * True when the system has a wallpaper picker to fall back on.
     */
    public static boolean shouldFallback() {
        AndromoApplication app = AndromoApplication.getInstance();
        return app != null && pickerIntent().resolveActivity(app.getPackageManager()) != null;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void openFallback(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
