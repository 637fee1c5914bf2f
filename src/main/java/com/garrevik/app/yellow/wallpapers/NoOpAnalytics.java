/*
 * Provides one lazily created instance through its nested holder, and has no behaviour.
 */
package com.garrevik.app.yellow.wallpapers;

public final class NoOpAnalytics {

    private NoOpAnalytics() {
        // Blank
    }

    static final class SingletonHolder {
        public static final NoOpAnalytics instance = new NoOpAnalytics();
    }
}
