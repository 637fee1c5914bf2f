/*
 * Robolectric tests for the in-app web page screen. open() builds the activity, with or without
 * saved state, and keeps its WebView and WebViewClient. The tests then call the client's callbacks
 * directly, as the WebView would. next() takes the next intent the activity started. The tests
 * cover which URL is loaded first, how link schemes are routed to other apps or to the app's own
 * screens, the toasts shown when no app can handle a link, refresh progress, retry after a
 * main-page error, the back key, downloads, geolocation, and back after the renderer is gone.
 */
package com.garrevik.app.yellow.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    /**
     * The shipped start page, loaded from the app's assets.
     */
    private static final String HOME = "file:///android_asset/Website648603/index.html";

    private Website648603 web;
    private WebView view;
    private WebViewClient client;

    private void open(Intent intent, Bundle state) {
        ActivityController<Website648603> controller = Robolectric.buildActivity(Website648603.class, intent);
        // setup(state) hands the bundle to the activity as saved instance state, as it would
        // receive after a recreate.
        web = (state == null ? controller.setup() : controller.setup(state)).get();
        view = (WebView) web.findViewById(R.id.webView1);
        // The client is captured from the WebView's shadow, so the tests can drive page and link
        // events by hand.
        client = shadowOf(view).getWebViewClient();
    }

    private Intent next() {
        return shadowOf(web).getNextStartedActivity();
    }

    @Test
    public void loadsTheShippedPageThePageExtraOrTheSavedState() {
        open(new Intent(), null);
        assertEquals(HOME, shadowOf(view).getLastLoadedUrl());

        // The extra key is the package name followed by .NAVIGATION_PAGE. Its path is appended to
        // the asset folder, so /index.html#top loads HOME#top.
        open(new Intent().putExtra(web.getPackageName() + ".NAVIGATION_PAGE", "/index.html#top"), null);
        assertEquals(HOME + "#top", shadowOf(view).getLastLoadedUrl());

        // A history entry gives the WebView a current page that the saved state can hold.
        shadowOf(view).pushEntryToHistory(HOME + "#top");
        Bundle state = new Bundle();
        web.onSaveInstanceState(state);
        open(new Intent(), state);
        assertEquals("the saved page, not the shipped one", HOME + "#top", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void linksGoToTheAppThatTakesTheirScheme() {
        open(new Intent(), null);
        assertTrue(client.shouldOverrideUrlLoading(view, "tel://555-0100"));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:555-0100"), dial.getData());

        // Each of these links is expected to be opened by a view intent whose data is the
        // unchanged link.
        String[][] viewLinks = {{"mailto:a@example.com"}, {"geo:0,0?q=sun"}, {"market://details?id=x"}, {"vnd.youtube:abc"}};
        for (String[] link : viewLinks) {
            assertTrue(client.shouldOverrideUrlLoading(view, link[0]));
            Intent intent = next();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[0], intent.getDataString());
        }
        // smsto opens a send-to intent, while plain sms opens a view intent.
        assertTrue(client.shouldOverrideUrlLoading(view, "smsto:555"));
        assertEquals(Intent.ACTION_SENDTO, next().getAction());
        assertTrue(client.shouldOverrideUrlLoading(view, "sms:555"));
        assertEquals(Intent.ACTION_VIEW, next().getAction());

        assertFalse("web pages load in place", client.shouldOverrideUrlLoading(view, "https://example.com/"));
        assertNull(next());

        // about:blank reopens the last link
        client.shouldOverrideUrlLoading(view, "tel:555");
        next();
        // about:blank is expected to start the last link again, here the tel link, so a dial
        // intent follows.
        assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
        assertEquals(Intent.ACTION_DIAL, next().getAction());
    }

    @Test
    public void appLinksOpenTheirScreenOrSayTheyCannot() {
        open(new Intent(), null);
        // An app link names a screen class and a path. The result is an explicit intent to that
        // class, with the path in the navigation extra.
        assertTrue(client.shouldOverrideUrlLoading(view, "andromo://Website648603/index.html"));
        Intent screen = next();
        assertEquals(Website648603.class.getName(), screen.getComponent().getClassName());
        assertEquals("/index.html", screen.getStringExtra(web.getPackageName() + ".NAVIGATION_PAGE"));

        // When no screen matches, nothing is started and a toast names the URL.
        assertTrue(client.shouldOverrideUrlLoading(view, "andromo://Nowhere"));
        assertNull(next());
        assertEquals(web.getString(R.string.failed_to_open_url, "andromo://Nowhere"), ShadowToast.getTextOfLatestToast());

        // An Activity class that is no screen of the app
        assertTrue(client.shouldOverrideUrlLoading(view, "andromo://AndromoActivity"));
        assertNull(next());
        assertEquals(web.getString(R.string.failed_to_open_url, "andromo://AndromoActivity"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkNoAppTakesShowsItsToast() {
        open(new Intent(), null);
        // With activity checking on, every link here resolves no app, and each scheme is expected
        // to show its own toast.
        shadowOf(web.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(view, "tel:555");
        assertEquals(web.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(view, "geo:0,0");
        assertEquals(web.getString(R.string.no_app_found_to_open_map_location), ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(view, "sms:555");
        assertEquals(web.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshShowsProgressAndReloadsTheLastPage() {
        open(new Intent(), null);
        // Invalidating the menu and idling builds the options menu, which sets refreshItem.
        web.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(web.refreshItem);

        client.onPageStarted(view, "https://example.com/a", null);
        // While a page loads, the refresh item carries an action view, and onPageFinished removes
        // it.
        assertNotNull(MenuItemCompat.getActionView(web.refreshItem));
        client.onPageFinished(view, "https://example.com/a");
        assertNull(MenuItemCompat.getActionView(web.refreshItem));

        // Refresh reloads the URL of the last page that started, not the shipped page.
        web.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        assertEquals("https://example.com/a", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aFailedMainPageOffersRetry() {
        open(new Intent(), null);
        client.onPageStarted(view, "https://example.com/a", null);
        // An error for a URL that is not the loading page leaves the loaded URL unchanged.
        client.onReceivedError(view, -2, "offline", "https://example.com/other.png");
        assertEquals("a failed part of the page is ignored", HOME, shadowOf(view).getLastLoadedUrl());

        client.onReceivedError(view, -2, "offline", "https://example.com/a");
        // An error for the page itself loads about:blank and shows a dialog, whose positive button
        // reloads the failed URL.
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/a", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void backDownloadsAndGeolocation() {
        open(new Intent(), null);
        shadowOf(view).setCanGoBack(true);
        // When the WebView can go back, the back key goes back in it and reports the key as
        // handled.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        // A download is expected to be offered through a view intent that carries the reported
        // MIME type.
        shadowOf(view).getDownloadListener().onDownloadStart("https://example.com/f.pdf", "", "", "application/pdf", 10);
        Intent download = next();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("application/pdf", download.getType());

        shadowOf(web.getApplication()).checkActivities(true);
        // Only a browser, which takes links without a type
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(web.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(web.getPackageManager()).addIntentFilterForActivity(browser, links);
        // With only the browser installed, the typed intent resolves nothing, so a fallback intent
        // without a type is started. That intent is read from the application's shadow.
        shadowOf(view).getDownloadListener().onDownloadStart("https://example.com/f.pdf", "", "", "application/pdf", 10);
        Intent external = shadowOf(web.getApplication()).getNextStartedActivity();
        assertNull("no type: any app that opens the link", external.getType());
        assertEquals("https://example.com/f.pdf", external.getDataString());

        // The flag starts true, so reading false shows that the prompt was answered with a denial.
        final boolean[] allowed = {true};
        shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[0] = allow;
                    }
                });
        assertFalse(allowed[0]);

        // After the renderer is gone, back is the activity's own
        client.onRenderProcessGone(view, null);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The count stays at 1, because back no longer goes to the WebView.
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }
}
