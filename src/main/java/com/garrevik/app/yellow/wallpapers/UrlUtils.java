package com.garrevik.app.yellow.wallpapers;

import android.net.Uri;

/**
 * Tells kinds of links apart and formats them for the user.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Links to the app's own screens use the "andromo" scheme.
     */
    public static boolean isAppLink(Uri uri) {
        return "andromo".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isWebUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * "tel://555-1234" and "tel:555-1234" both become "tel:555-1234".
     */
    public static Uri toDialUri(Uri uri) {
        String number = uri.getSchemeSpecificPart();
        if (number.startsWith("//")) {
            number = number.substring(2);
        }
        return Uri.fromParts("tel", number, null);
    }

    /**
     * The link with its escapes decoded, as a person would type it.
     */
    public static String getDisplayUrl(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * Drops the http(s) scheme and a trailing slash: "https://example.com/" shows as
     * "example.com".
     */
    public static String formatForDisplay(String url) {
        String text = url.replaceFirst("(?i)^https?://", "");
        return text.endsWith("/") ? text.substring(0, text.length() - 1) : text;
    }
}
