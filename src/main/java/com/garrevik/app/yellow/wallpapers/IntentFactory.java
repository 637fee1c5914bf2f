package com.garrevik.app.yellow.wallpapers;

import android.content.Intent;
import android.net.Uri;

/**
 * Prepares link URIs for the intents that open them.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    /**
     * The link without surrounding white space and with a lower-case scheme. The number is the
     * caller's own and does not change the result.
     */
    public static Uri sanitize(Uri uri, int code) {
        return Uri.parse(uri.toString().trim()).normalizeScheme();
    }

    /**
     * An "intent:" URI that views the link in whichever app handles its scheme.
     */
    public static Uri toIntentUri(Uri uri) {
        return Uri.parse(new Intent(Intent.ACTION_VIEW, uri).toUri(Intent.URI_INTENT_SCHEME));
    }
}
