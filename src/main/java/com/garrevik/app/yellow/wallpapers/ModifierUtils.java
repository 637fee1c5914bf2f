/*
 * isStatic tests the Modifier.STATIC bit in a reflection modifier mask.
 */
package com.garrevik.app.yellow.wallpapers;

import java.lang.reflect.Modifier;

public final class ModifierUtils {
    public static boolean isStatic(int modifier) {
        return (modifier & Modifier.STATIC) != 0;
    }
}
