/*
 * Stand-in for the Google Analytics v3 client: the hit builder ("z").
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class z {
    private final Map<String, String> map = new HashMap<>();

    private z set(String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    /** An event hit; label and value may be null. */
    public static z a(String category, String action, String label, Long value) {
        return new z().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
                .set("&ev", value != null ? value.toString() : null);
    }

    /** A screen view hit. */
    public static z b() {
        return new z().set("&t", "appview");
    }

    /** The hit's parameters. */
    public Map<String, String> a() {
        return new HashMap<>(map);
    }
}
