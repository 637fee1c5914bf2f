/*
 * Stand-in for the Google Analytics v3 client: the hit builder.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> map = new HashMap<>();

    private MapBuilder set(String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    /** An event hit; label and value may be null. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
                .set("&el", label).set("&ev", value != null ? value.toString() : null);
    }

    /** A screen view hit. */
    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    /** The hit's parameters. */
    public Map<String, String> build() {
        return new HashMap<>(map);
    }
}
