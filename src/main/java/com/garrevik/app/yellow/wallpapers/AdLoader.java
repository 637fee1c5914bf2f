/*
 * Builds banner ad views for a screen's ad layout, gated by one static readiness flag that every
 * screen shares. Both entry points end in loadBannerAd. Until the ad SDK's initialization callback
 * has set the flag, that method only starts initialization and returns. The callback then hands
 * control back to the activity, so the real load happens on a later call. Once the flag is set,
 * each call replaces whatever the layout holds with a fresh banner whose listener forwards load,
 * failure and click events to AnalyticsHelper.
 */
package com.garrevik.app.yellow.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Puts banners into the screens' ad layouts and reports their outcome to analytics.
 */
public final class AdLoader {
    /**
     * The ad network's sample banner unit.
     */
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Set only by the initialization callback and never cleared here, so after the first completed
     * initialization every call goes straight to building the banner.
     */
    private static boolean adsReady;

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout layout) {
        loadBannerAd(activity, layout, AdSettings.AdPlacement.CONTENT);
    }

    /**
     * Before the ad network is ready, this starts it and returns; the screen's onDelayedAdLoad
     * then loads the banner.
     */
    public static void loadBannerAd(final Activity activity, LinearLayout layout,
                                    AdSettings.AdPlacement placement) {
        // A screen without an ad layout gets nothing, and initialization is not started either.
        if (layout == null) {
            return;
        }
        if (!adsReady) {
            MobileAds.initialize(activity.getApplicationContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                    adsReady = true;
                    // The callback can arrive after the screen has closed; a finishing activity,
                    // or one outside the AndromoActivity hierarchy, gets no delayed load.
                    if (activity instanceof AndromoActivity && !activity.isFinishing()) {
                        ((AndromoActivity) activity).onDelayedAdLoad();
                    }
                }
            });
            return;
        }

        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AnalyticsHelper.onAdReceived();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AnalyticsHelper.onAdFailed();
            }

            @Override
            public void onAdClicked() {
                AnalyticsHelper.onAdClicked();
            }
        });
        // Clearing first keeps at most one banner in the layout when the same screen loads again.
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
