package com.garrevik.app.yellow.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * The app's feature switches and the ways it opens links.
 */
public final class FeatureFlags {
    /**
     * Wallpapers are on in this app.
     */
    private static final boolean WALLPAPER_DISABLED = false;

    private FeatureFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }

    /**
     * Opens the screen that an app link names, e.g. "andromo://Gallery91650" or
     * "andromo://Website648603/page.html" for a page of that web screen.
     *
     * @return false when the link names no screen of this app.
     */
    public static boolean openAppLink(Activity activity, Uri uri) {
        Class<? extends Activity> screen = Navigator.findScreen(activity,
                FeatureFlags.class.getPackage().getName() + "." + uri.getHost());
        if (screen == null) {
            return false;
        }
        Intent intent = new Intent(activity, screen);
        String page = uri.getPath();
        if (page != null && !page.isEmpty()) {
            intent.putExtra(activity.getPackageName() + ".NAVIGATION_PAGE", page);
        }
        Navigator.navigate(activity, intent);
        return true;
    }

    /**
     * Opens a URL, or an "intent:" URI, in another app.
     */
    public static void openExternally(Context context, String url) {
        Intent intent;
        try {
            intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The intent for an sms or smsto link: smsto composes a message, sms shows the conversation.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }
}
