/*
 * Shows web content in a WebView and decides, link by link, whether a URL loads in place or goes
 * to another app. onCreate configures the WebView, attaches AppWebViewClient and AppChromeClient,
 * and loads one of three things: an asset page named by the launching intent, the saved state, or
 * the configured content URL. Every navigation passes through handleUrlScheme, which sends dial,
 * mail, map, market and similar schemes out as intents and lets ordinary web URLs load. The
 * activity's lastUrl is shared by the refresh item, the connection-error retry and the error
 * filter. Geolocation prompts wait in pendingGeoCallback/pendingGeoOrigin until
 * onRequestPermissionsResult answers them.
 */
package com.garrevik.app.yellow.wallpapers;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website648603 extends AndromoActivity {
	/**
	 * Static and shared by all instances; only isParentReachable uses it.
	 */
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	/**
	 * Requested together under request code 1, the same code onRequestPermissionsResult checks
	 * before answering a pending geolocation prompt.
	 */
	private static String[] locationPermissions = {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};
	
	WebView webView;
	/**
	 * True between onResume and onPause; showConnectionError checks it so no dialog is built while
	 * the activity is not in the foreground.
	 */
	private boolean isResumed;
	/**
	 * -1 means not yet resolved; onCreate resolves it once and keeps any value already set.
	 */
	int themeStyle = -1;
	/**
	 * Null until onCreateOptionsMenu runs, so every use checks for null first.
	 */
	MenuItem refreshItem;
	private int pendingRequestCode = -1;
	/**
	 * URL of the last main page that started loading, with about:blank excluded. It is separate
	 * from AppWebViewClient.lastUrl, which records the last URL routed through handleUrlScheme.
	 */
	private String lastUrl;
	/**
	 * While false, sms/smsto links go to openExternalApp, and unknown schemes fall to the final
	 * else branch of handleUrlScheme instead of the intent-URI conversion.
	 */
	private boolean useCustomSchemes = false;
	/**
	 * True from onPageStarted until onPageFinished, so a menu created mid-load still calls
	 * startRefreshing.
	 */
	private boolean pageLoading = false;
	/**
	 * While false, onCreate leaves WebView geolocation off and AppChromeClient denies every prompt
	 * at once.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Set together with pendingGeoOrigin only when runtime permission has to be asked; both are
	 * cleared once the permission result is delivered.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	// Invokes the named no-argument WebView method by reflection (used for onPause and onResume),
	// ignoring any failure.
	private void invokeWebViewMethod(String name) {
		// webView becomes null after onRenderProcessGone, so lifecycle forwarding stops there.
		if (webView == null) {
			return;
		}

		Class<?> klass = WebView.class;
		try {
			// getMethod finds only public methods; any lookup or invocation failure is swallowed,
			// making the call a silent no-op.
			Method inform = klass.getMethod(name);
			inform.invoke(webView);
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}

	/**
	 * Routes navigations to handleUrlScheme, turns main-page load errors into a retry dialog,
	 * tracks load state for the refresh item, and drops the WebView if its renderer dies.
	 */
	class AppWebViewClient extends WebViewClient {
		/**
		 * Shadows the activity's lastUrl and starts as ""; the about:blank branch of
		 * handleUrlScheme reopens this field, not the activity's one.
		 */
		String lastUrl = "";

		private void showConnectionError(final WebView view, String url) {
			// This may be a failed request for something other than the main page
			if (Website648603.this.lastUrl == null || !Website648603.this.lastUrl.equals(url)) {
				return;
			}

			// Loading about:blank replaces the error page; onPageStarted skips about:blank, so the
			// activity's lastUrl still holds the failed URL for Retry.
			view.loadUrl("about:blank");

			// Show a dialog when an error occurs
			if (!Website648603.this.isResumed || Website648603.this.isFinishing()) {
				return;
			}

			// Retry reloads the activity's lastUrl if there is one; Cancel only dismisses the
			// dialog.
			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website648603.this);
			builder.setTitle("No Internet connection");
			builder.setMessage("Please check your connection and try again.");
			builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					if (Website648603.this.lastUrl != null) {
						view.loadUrl(Website648603.this.lastUrl);
					}
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

		/**
		 * API 24+ overload; both overloads funnel into handleUrlScheme, so routing rules live in
		 * one place.
		 */
		@Override
		@TargetApi(24)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri url = request.getUrl();
			return handleUrlScheme(view, url);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is swallowed: returning true cancels the load, and lastUrl
			// records that value.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

			Uri uri = Uri.parse(url);

			return handleUrlScheme(view, uri);
		}

		private boolean handleUrlScheme(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UrlUtils.isAppLink(uri)) {
				// On failure only a toast is shown; the load is still cancelled.
				if (!FeatureFlags.openAppLink(Website648603.this, uri)) {
					Toast.makeText(Website648603.this.getApplicationContext(), Website648603.this.getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// tel URIs are converted by UrlUtils.toDialUri and opened with the DIAL action,
				// which only fills in the number in the dialer.
				launchIntent(Intent.ACTION_DIAL, IntentFactory.sanitize(UrlUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!Website648603.this.useCustomSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openExternalApp(IntentFactory.sanitize(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.sanitize(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.sanitize(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.sanitize(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.sanitize(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (Website648603.this.useCustomSchemes) {
				Uri intentUri = null;
				try {
					if (UrlUtils.isWebUrl(uri)) {
						lastUrl = url;
						return false;
					}

					intentUri = IntentFactory.toIntentUri(uri);
					String intentUrl = intentUri.toString();
					try {
						FeatureFlags.openExternally(view.getContext(), intentUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(Website648603.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = intentUrl;
					return true;
				} catch (Exception e) {

					// Handle un-parseable scheme
					if (UrlUtils.isWebUrl(uri)) {
						// Any exception from conversion or opening lands in this catch. The toast
						// names the original URL for web URLs, the converted intent URI if
						// conversion had finished, and the original URI otherwise; in every case
						// the load is cancelled.
						Toast.makeText(Website648603.this.getApplicationContext(), Website648603.this.getString(R.string.failed_to_open_url, new Object[]{UrlUtils.formatForDisplay(UrlUtils.getDisplayUrl(uri))}), Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					} else if (intentUri != null) {
						Toast.makeText(Website648603.this.getApplicationContext(), Website648603.this.getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(intentUri)), Toast.LENGTH_SHORT).show();
						lastUrl = intentUri.toString();
						return true;
					} else {
						Toast.makeText(Website648603.this.getApplicationContext(), Website648603.this.getString(R.string.failed_to_open_url, UrlUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					}
				}
			} else {
				// Let the WebView load this asset URL itself
				if ("file:///android_asset/webkit/".equals(url)) {
					return false;
				}

				// about:blank is never loaded through here; the inner lastUrl is reopened instead.
				// If its scheme is an app-handled one it goes back through this method, otherwise
				// the WebView loads it. For example, after a tel link set lastUrl, an about:blank
				// navigation launches the dialer intent again.
				if ("about:blank".equalsIgnoreCase(url)) {
					uri = Uri.parse(lastUrl);
					boolean isAppSpecificScheme = uri != null && (
						"andromo".equals(uri.getScheme()) ||
						"tel".equals(uri.getScheme()) ||
						"mailto".equals(uri.getScheme()) ||
						"geo".equals(uri.getScheme()) ||
						"market".equals(uri.getScheme()) ||
						"vnd.youtube".equals(uri.getScheme()) ||
						"sms".equals(uri.getScheme()) ||
						"smsto".equals(uri.getScheme()));
					if (isAppSpecificScheme) {
						handleUrlScheme(view, uri);
					} else {
						view.loadUrl(lastUrl);
					}

					return true;
				}

				// Ordinary URL: it is recorded, and false lets the WebView load it normally.
				lastUrl = url;

				return false;
			}
		}

		/**
		 * lastUrl is recorded before the attempt, so it is set even if no activity can handle the
		 * intent. Any exception shows the toast when errorMessageRes is non-zero. Callers ignore
		 * the result and return true themselves.
		 */
		private boolean launchIntent(String action, Uri uri, int errorMessageRes) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				Website648603.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorMessageRes != 0) {
					Toast.makeText(Website648603.this.getApplicationContext(), errorMessageRes, Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		}

		/**
		 * Same pattern as launchIntent for sms/smsto, except the intent comes from
		 * FeatureFlags.createIntent and the toast always shows on failure.
		 */
		private boolean openExternalApp(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = FeatureFlags.createIntent(uri, scheme);
				Website648603.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(Website648603.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		@TargetApi(24)
		@Override
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError err) {
			// Both error overloads pass the failing URL to showConnectionError. It acts only when
			// that URL matches the main page, so failed sub-resource requests are ignored.
			Uri url = request.getUrl();
			showConnectionError(view, url.toString());
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showConnectionError(view, failingUrl);
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			// Clearing the flag stops a later onCreateOptionsMenu from calling startRefreshing.
			pageLoading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.setActionView(refreshItem, null);
			}

			// Persist cookies
			CookieSyncManager.getInstance().sync();

			// History is cleared after about:blank, so canGoBack turns false and the back key in
			// onKeyDown falls through to the activity instead of returning to the error page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so the error-page swap does not overwrite the URL that Retry
			// and refresh reload.
			if (!url.equals("about:blank")) {
				Website648603.this.lastUrl = url;
			}

			pageLoading = true;
			startRefreshing();
		}

		/**
		 * Returning true reports the renderer crash as handled, so the app process is not killed.
		 * With webView nulled, refresh, onSaveInstanceState and invokeWebViewMethod skip it.
		 */
		@Override
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}
	}

	final class AppChromeClient extends WebChromeClient {
		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// The quota is set to twice the estimated size; for example, a 5 MB estimate yields a
			// 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// When both location permissions are already granted, the origin is allowed; the
				// last argument false means the grant is not retained.
				if (ContextCompat.checkSelfPermission(Website648603.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(Website648603.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					// If no rationale is needed, permission is requested directly. Otherwise a
					// dialog explains the request: positive requests permission, while negative or
					// cancel deny the pending origin.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Website648603.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
						!ActivityCompat.shouldShowRequestPermissionRationale(Website648603.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Website648603.this, locationPermissions, 1);
					} else {
						String message = getString(R.string.location_permission_request);

						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website648603.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
									case DialogInterface.BUTTON_NEUTRAL:
									default:
										break;
								}
							}
						};

						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public final void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};

						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website648603.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, clickListener)
								.setNegativeButton(android.R.string.cancel, clickListener);
						builder.setOnCancelListener(cancelListener);
						builder.create().show();
					}
				}
			} else {
				// Geolocation is disabled, so every origin is denied immediately.
				callback.invoke(origin, false, false);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 1 with a pending prompt is handled here; anything else goes to the superclass.
		if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			// Counts as granted only when results are non-empty and every entry is granted. An
			// empty array, as from an interrupted request, counts as denied.
			boolean permissionGranted = grantResults.length > 0;
			if (permissionGranted) {
				for (int i : grantResults) {
					if (i != PackageManager.PERMISSION_GRANTED) {
						permissionGranted = false;
						break;
					}
				}
			}

			pendingGeoCallback.invoke(pendingGeoOrigin, permissionGranted, false);
			// Clearing the pending fields makes a repeated result fall through to the superclass.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// A load may already be in progress when the menu is created, so the refresh state catches
		// up here.
		if (pageLoading) {
			startRefreshing();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (themeStyle == -1) {
			themeStyle = ThemeResolver.resolveThemeStyle(this);
		}

		setToolbarTitle(R.string.Website648603_activity_title);
			
		// The CookieSyncManager instance must exist before onPageFinished, onPause and onResume
		// call getInstance.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView)findViewById(R.id.webView1);
		webView.setWebChromeClient(new AppChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new AppWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// API 21+: mixed content uses compatibility mode, and third-party cookies are accepted for
		// this WebView.
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > 7) {
			webView.getSettings().setPluginState(android.webkit.WebSettings.PluginState.ON);
		}

		// zoomEnabled drives pinch zoom, overview mode and wide viewport together; the on-screen
		// zoom buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);

		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is offered to a VIEW intent with its MIME type; if no activity accepts it,
		// the URL goes to FeatureFlags.openExternally.
		webView.setDownloadListener(new DownloadListener() {
		    @Override
		    public final void onDownloadStart(String url, String userAgent,
		                                    String contentDisposition, String mimetype,
		                                    long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					Website648603.this.startActivity(intent);
				} catch (ActivityNotFoundException anf) {
					FeatureFlags.openExternally(Website648603.this.webView.getContext(), url);
				}
			}
		});

		String page = "";
		Intent intent = getIntent();
		if (intent != null) {
			page = intent.getStringExtra("com.garrevik.app.yellow.wallpapers.NAVIGATION_PAGE");
		}

		if (page != null && !page.equals("")) {
			// app:page was specified
			String url = "file:///android_asset/" + "Website648603" + page;
			webView.loadUrl(url);
		} else {
			// Default behavior: restore the saved state or load the configured content
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Website648603_webview_content));
			}
		}
		// onDelayedAdLoad repeats this same banner load.
		AdLoader.loadBannerAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website648603_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.hasReachableParent(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadBannerAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first; only when there is none, or the WebView is
		// gone with its renderer, does the activity handle the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();

			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				// Reloading lastUrl rather than calling reload() refetches the failed page after
				// an error swapped in about:blank. reload() is used only before any page has
				// started.
				if (webView != null) {
					if (lastUrl != null) {
						webView.loadUrl(lastUrl);
					} else {
						webView.reload();
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");

		// Stop syncing cookies
		CookieSyncManager.getInstance().stopSync();
		// From here on, showConnectionError shows no dialog.
		isResumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");

		// Resume syncing cookies
		CookieSyncManager.getInstance().startSync();
		isResumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (webView != null) {
			// The WebView's history is written into outState, and onCreate restores it when no
			// page extra is given.
			webView.saveState(outState);
		}
	}

	/**
	 * Called from onPageStarted and onCreateOptionsMenu; does nothing until the menu exists.
	 */
	protected final void startRefreshing() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.setActionView(refreshItem, R.layout.refresh_progress);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}	
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
