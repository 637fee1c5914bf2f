/*
 * Stand-in for the Google Mobile Ads SDK: a request for an ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    /** No network to reach an ad server. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
