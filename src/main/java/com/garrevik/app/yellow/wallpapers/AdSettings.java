package com.garrevik.app.yellow.wallpapers;

/**
 * Where a banner is placed on a screen.
 */
public final class AdSettings {
    private AdSettings() {
    }

    public enum AdPlacement {
        CONTENT
    }
}
