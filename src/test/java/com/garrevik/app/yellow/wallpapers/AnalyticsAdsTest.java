/*
 * Robolectric tests of the analytics and ads wiring, reading hits recorded by the analytics
 * client's tracker. They check that screen start and stop reach the tracker, that the stored
 * enable_analytics preference sets the opt-out when the application starts, and that banners
 * appear only through the delayed ad load. They also check that banners report received, clicked
 * and failed outcomes as events.
 */
package com.garrevik.app.yellow.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdsTest {
    private final AndromoApplication app = (AndromoApplication) RuntimeEnvironment.getApplication();
    private List<Map<String, String>> hits;

    @Before
    public void clearHits() {
        // The tracker is a singleton, so its hit list is cleared before each test to keep one
        // test's hits out of the next.
        hits = EasyTracker.getInstance(app).hits;
        hits.clear();
    }

    private Map<String, String> lastHit() {
        // The newest hit is last; this throws when no hit was recorded.
        return hits.get(hits.size() - 1);
    }

    @Test
    public void eachScreenStartAndStopReachesTheAnalyticsClient() {
        int started = EasyTracker.getInstance(app).activitiesActive;
        ActivityController<Gallery91650> controller = Robolectric.buildActivity(Gallery91650.class).setup();
        // Setup runs onStart, raising the tracker's active count by one; stopping must bring it
        // back to the starting value.
        assertEquals(started + 1, EasyTracker.getInstance(app).activitiesActive);
        Map<String, String> screenView = hits.get(0);
        assertEquals("appview", screenView.get("&t"));
        // "&t" is the hit type and "&cd" the screen name; a Gallery91650 start yields an appview
        // hit named after that class.
        assertEquals(Gallery91650.class.getCanonicalName(), screenView.get("&cd"));

        controller.pause().stop();
        assertEquals(started, EasyTracker.getInstance(app).activitiesActive);
    }

    @Test
    public void theStoredOptOutDropsHits() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_analytics", false).commit();
        // Calling onCreate again re-reads the preference, as a fresh start of the process would.
        app.onCreate();
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
        Robolectric.buildActivity(Website648603.class).setup();
        // With the opt-out on, even a full screen setup must leave no hit.
        assertTrue(hits.isEmpty());

        // The true case checks that the preference also clears the opt-out.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_analytics", true).commit();
        app.onCreate();
        assertFalse(GoogleAnalytics.getInstance(app).getAppOptOut());
    }

    @Test
    public void bannersLoadOnceAdsAreReadyAndReportTheirOutcome() throws Exception {
        Field ready = AdLoader.class.getDeclaredField("adsReady");
        ready.setAccessible(true);
        // Reset through reflection so the first load only starts initialization, and the banner
        // can come only from the delayed path.
        ready.setBoolean(null, false);

        Gallery91650_Content content = Robolectric.buildActivity(Gallery91650_Content.class).setup().get();
        // Runs the posted initialization callback and the ad load it triggers.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout layout = (LinearLayout) content.findViewById(R.id.contentAdLayout);
        AdView banner = (AdView) layout.getChildAt(0);
        assertNotNull("onDelayedAdLoad loaded the banner", banner);
        // "&ec" is the event category and "&ea" the event action.
        assertEquals("Received", lastHit().get("&ea"));
        assertEquals("AdMob", lastHit().get("&ec"));

        banner.performClick();
        assertEquals("Clicked", lastHit().get("&ea"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network is expected to make the Website648603 screen's banner fail,
        // which yields the failure event.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Website648603.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed (Nothing Received)", lastHit().get("&ea"));
    }
}
