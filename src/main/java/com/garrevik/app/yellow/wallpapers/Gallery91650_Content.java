/*
 * Shows the bundled asset photos in a swipeable pager with optional captions, and lets the user
 * set the current photo as wallpaper or share it. PhotoPagerAdapter builds one PhotoViewerFragment
 * per entry of the photo-file string array and keeps weak references to live fragments, so a
 * caption toggle can reach pages other than the current one. Wallpaper requests first pass a
 * storage-permission check. They then either copy the asset into the public Pictures folder and
 * offer its MediaStore content URI to a "set as" chooser, or stream the asset straight into
 * WallpaperManager. A registered broadcast receiver confirms the change with a toast while
 * mWallpaperPending is set. Sharing copies the asset into app-private storage and sends it through
 * a provider URI.
 */
package com.garrevik.app.yellow.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the pager's page-change listener so that swipes and page selection keep the
 * caption state in step on the visible pages.
 */
public class Gallery91650_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Obtained in onCreate and passed to each fragment that getItem builds; it is null until
     * onCreate runs.
     */
    private com.garrevik.app.yellow.wallpapers.ImageLoader imageLoader = null;

    /**
     * Request code used when asking for WRITE_EXTERNAL_STORAGE.
     */
    private int permissionRequestCode;

    /**
     * Pages over the photo-file array. fragmentRefs maps each position to a weak reference to its
     * live fragment, so the activity can update off-screen pages without keeping them from being
     * collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * instantiateItem replaces entries and destroyItem clears them without removing them, so a
         * key can be present with a cleared reference; readers must null-check ref.get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int i) {
            // Returns null if resources are unavailable. The three arrays are indexed in parallel
            // by position i, so the titles and captions arrays need at least as many entries as
            // the files array.
            Resources resources = Gallery91650_Content.this.getResources();
            if (resources == null) {
                return null;
            }
            final String[] photo_files = resources.getStringArray(com.garrevik.app.yellow.wallpapers.R.array.Gallery91650_photo_files);
            final String[] photo_titles = resources.getStringArray(com.garrevik.app.yellow.wallpapers.R.array.Gallery91650_photo_titles);
            final String[] photo_captions = resources.getStringArray(com.garrevik.app.yellow.wallpapers.R.array.Gallery91650_photo_captions);

            if (photo_files == null || photo_titles == null || photo_captions == null) {
                return null;
            }

            // Must match the prefix in getPhotoPath so the viewer and the wallpaper and share
            // actions open the same asset; e.g. entry "a.jpg" becomes
            // "Gallery91650/gallery_0/a.jpg".
            final String baseAssetPath = "Gallery91650/gallery_0/";
            // The fragment receives the caption state at creation time; later toggles reach
            // existing fragments through updateCaptions instead.
            return PhotoViewerFragment.newInstance(baseAssetPath + photo_files[i], photo_titles[i], photo_captions[i], mCaptionsVisible, imageLoader);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the file array, read from resources again on each
            // call.
            return getResources().getStringArray(com.garrevik.app.yellow.wallpapers.R.array.Gallery91650_photo_files).length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // After the superclass has removed the page, its weak reference is cleared so the
            // caption loop in onOptionsItemSelected skips the destroyed fragment.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or builds
            // one through getItem. Either way the map is pointed at the result, and the cast
            // relies on getItem only producing PhotoViewerFragment.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }

    /**
     * Reacts to ACTION_WALLPAPER_CHANGED. It shows the success toast only while this activity has
     * a change pending, then resets the flag, so a later wallpaper change from elsewhere shows
     * nothing.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (mWallpaperPending) {
                Toast.makeText(context, com.garrevik.app.yellow.wallpapers.R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                mWallpaperPending = false;
            }
        }
    }

    Gallery91650_Content.PhotoPagerAdapter pagerAdapter;

    PhotoViewPager pager;

    int currentIndex = -1;
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    /**
     * When true, onCreate opens the page named by the "index_position" extra.
     */
    private boolean honorIntentIndex = true;
    /**
     * Read once when the activity is created. It gates the wallpaper menu items, the context-menu
     * action and both wallpaper methods.
     */
    private boolean mWallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
    private boolean mShareAllowed = true;
    /**
     * Also decides whether the captions toggle stays in the options menu; with false,
     * onCreateOptionsMenu removes it.
     */
    private boolean mCaptionsDefault = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new Gallery91650_Content.WallpaperChangeReceiver();
    /**
     * Set just before this activity changes the wallpaper. It is cleared again on failure, or by
     * the receiver after it shows the toast.
     */
    private boolean mWallpaperPending = false;
    /**
     * Starts at the default. onCreate and onRestoreInstanceState overwrite it from saved state and
     * fall back to true when the key is missing.
     */
    private boolean mCaptionsVisible = mCaptionsDefault;

    /**
     * Sets the current page as wallpaper once WRITE_EXTERNAL_STORAGE is granted. Otherwise it
     * requests the permission, first showing a rationale dialog when the system says one is due;
     * the answer arrives in onRequestPermissionsResult under code 2.
     */
    private void requestStorageAndSetWallpaper() {
        // Code 2 is the value that onRequestPermissionsResult switches on.
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(com.garrevik.app.yellow.wallpapers.R.string.file_save_permission_request),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel calls this same listener, so the request is made only for
                                // OK.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery91650_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        }
                );
            } else {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // The permission is already held, so the current page goes on to setAsWallpaper at
            // once.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Applies caption visibility to page i only if i is a valid position; e.g. position + 1 on the
     * last page is ignored. instantiateItem returns the held fragment or builds one, and it
     * refreshes the weak-reference map as well.
     */
    private void applyFragmentState(int i, boolean captionsVisible, boolean animate) {
        if (i >= 0 && i < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, i);
            if (fragment != null) {
                fragment.updateCaptions(captionsVisible, animate);
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(com.garrevik.app.yellow.wallpapers.R.string.Gallery91650_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps each unpinned detail style that the superclass returns to its pinned counterpart; any
     * other style is returned unchanged.
     */
    protected int getDetailOverridesResId() {
        int ret = super.getDetailOverridesResId();
        if (ret == com.garrevik.app.yellow.wallpapers.R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            ret = com.garrevik.app.yellow.wallpapers.R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (ret == com.garrevik.app.yellow.wallpapers.R.style.DetailOverrides_UnpinnedNoImage) {
            ret = com.garrevik.app.yellow.wallpapers.R.style.DetailOverrides_PinnedNoImage;
        }
        return ret;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(com.garrevik.app.yellow.wallpapers.R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isParentReachable() {
        return navigationHelper.hasReachableParent(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group id that onCreateContextMenu assigned: 1 for wallpaper and 3 for
     * share. Group 2 is consumed without any action.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int currentItem = pager.getCurrentItem();
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (mWallpaperAllowed) {
                        requestStorageAndSetWallpaper();
                    }
                    // Reported as handled even when wallpaper is disabled, so the superclass never
                    // receives this item.
                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    if (mShareAllowed) {
                        Intent intent = createShareChooser(currentItem);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    handled = true;
                    break;
            }
        }
        // Items in other groups, and any item when the pager reports -1, go to the superclass.
        return handled ? true : super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(com.garrevik.app.yellow.wallpapers.R.string.Gallery91650_activity_title);
        // A recreated activity uses the saved caption state, falling back to true if the key is
        // absent; a fresh start uses mCaptionsDefault.
        mCaptionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : mCaptionsDefault;
        imageLoader = ImageLoader.getInstance(this);
        // Balanced by unregisterReceiver in onDestroy.
        registerReceiver(wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        pagerAdapter = new Gallery91650_Content.PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(com.garrevik.app.yellow.wallpapers.R.id.pager);
        // Converts a 16dp gap between pages to pixels; e.g. at a display density of 2.0 this gives
        // 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (honorIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                // A missing extra leaves index at -1, and the pager then keeps its own position.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // false jumps straight to the requested page without the slide animation.
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout adLayout = (LinearLayout) findViewById(com.garrevik.app.yellow.wallpapers.R.id.contentAdLayout);
        // The same banner load runs again in onDelayedAdLoad.
        AdLoader.loadBannerAd(this, adLayout, AdSettings.AdPlacement.CONTENT);
    }

    /**
     * Group ids 1 and 3 are the keys that onContextItemSelected switches on. Each item is added
     * only when its action is allowed.
     */
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(com.garrevik.app.yellow.wallpapers.R.string.photo_context_menu_title);
        if (mWallpaperAllowed) {
            contextMenu.add(1, 0, 0, com.garrevik.app.yellow.wallpapers.R.string.photo_context_menu_wallpaper);
        }
        if (mShareAllowed) {
            contextMenu.add(3, 0, 0, com.garrevik.app.yellow.wallpapers.R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the inflated items for disabled features. When sharing is allowed, it adds a share
     * action that is always shown in the toolbar with its icon.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.garrevik.app.yellow.wallpapers.R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions toggle is kept only when captions are shown by default.
            if (!this.mCaptionsDefault) {
                menu.removeItem(com.garrevik.app.yellow.wallpapers.R.id.captions);
            }
            if (!this.mWallpaperAllowed) {
                menu.removeItem(com.garrevik.app.yellow.wallpapers.R.id.set_as_wallpaper);
            }
        }
        MenuItem shareItem;
        if (this.mShareAllowed) {
            shareItem = menu.add(0, com.garrevik.app.yellow.wallpapers.R.id.share, 0, com.garrevik.app.yellow.wallpapers.R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(com.garrevik.app.yellow.wallpapers.R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout) findViewById(com.garrevik.app.yellow.wallpapers.R.id.contentAdLayout);
        // Repeats the banner load into the same container after the superclass's delayed-load hook
        // has run.
        AdLoader.loadBannerAd(this, adLayout, AdSettings.AdPlacement.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    /**
     * Handles share, wallpaper and the captions toggle here and returns true for them; every other
     * id goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        if (id != com.garrevik.app.yellow.wallpapers.R.id.captions) {
            switch (id) {
                case com.garrevik.app.yellow.wallpapers.R.id.share:
                    // createShareChooser returns null when copying fails; then nothing is shared.
                    Intent shareChooser = createShareChooser(pager.getCurrentItem());
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                    break;
                case com.garrevik.app.yellow.wallpapers.R.id.set_as_wallpaper:
                    requestStorageAndSetWallpaper();
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
        } else {
            // Flips the shared caption state, which getItem also passes to pages built later.
            mCaptionsVisible = !mCaptionsVisible;
            int currentItem = pager.getCurrentItem();
            // The current page is updated with animate true; other live pages follow below
            // with false.
            applyFragmentState(currentItem, mCaptionsVisible, true);
            int count = pagerAdapter.getCount();
            // Walks every position but only updates fragments that are still reachable; e.g. with
            // item 4 current, the loop skips i == 4 and any position whose reference is absent or
            // cleared.
            for (int i = 0; i < count; i++) {
                PhotoViewerFragment fragment = null;
                WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                if (ref != null) {
                    fragment = (PhotoViewerFragment) ref.get();
                }
                // The current page was already updated with animation above, and destroyed or
                // collected pages have no fragment to update.
                if (!(i == currentItem || fragment == null)) {
                    fragment.updateCaptions(mCaptionsVisible, false);
                }
            }
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, position is the page on the left and position + 1 the page coming in, so
        // both get the current caption state without animation. On the last page,
        // applyFragmentState ignores position + 1.
        applyFragmentState(position, mCaptionsVisible, false);
        applyFragmentState(position + 1, mCaptionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.touchTarget = null;
        applyFragmentState(position, mCaptionsVisible, false);
    }

    /**
     * Code 2 is the storage request made by requestStorageAndSetWallpaper. When it is granted, the
     * current page becomes wallpaper; a denial or an empty result does nothing, and other codes go
     * to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissionsArray, int[] grantResultsArray) {
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted, and it is treated like
                // a denial.
                if (grantResultsArray.length > 0 && grantResultsArray[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissionsArray, grantResultsArray);
                return;
        }
    }

    /**
     * Restores the caption state before the superclass restores the rest; a missing key falls back
     * to true, as it does in onCreate.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.mCaptionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the key that both onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", this.mCaptionsVisible);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        // The layout must contain R.id.pager as a PhotoViewPager and R.id.contentAdLayout as a
        // LinearLayout, since later lookups cast them to these types.
        setContentView(com.garrevik.app.yellow.wallpapers.R.layout.photo_main);
    }

    /**
     * From API 9 on, or when the fallback helper forces it, the photo goes through the chooser in
     * setAsPicture. Only older devices stream the asset straight into WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        if (this.mWallpaperAllowed) {
            if (Build.VERSION.SDK_INT >= 9 || WallpaperFallbackHelper.forceSetAsChooser()) {
                setAsPicture(index);
                return;
            }
            String photoPath = getPhotoPath(index);
            // An empty path from getPhotoPath marks an index out of range, and nothing happens.
            if (photoPath != "") {
                try {
                    // Set before the write so that the change broadcast shows the success toast;
                    // it is cleared again if opening or writing fails.
                    this.mWallpaperPending = true;
                    InputStream is = getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        is.close();
                    }

                    // Analytics are logged only after setStream has returned without an exception.
                    AnalyticsHelper.logEvent("Photo", "Set as wallpaper", photoPath);
                    AnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    this.mWallpaperPending = false;
                    Toast.makeText(this, com.garrevik.app.yellow.wallpapers.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset into the public Pictures folder, looks up or creates its MediaStore row,
     * and offers the content URI to apps that handle ACTION_ATTACH_DATA. If none exists, it either
     * opens the fallback helper or sets the wallpaper directly from the asset.
     */
    private void setAsPicture(int i) {
        if (this.mWallpaperAllowed) {
            boolean shouldLegacyWallpaper = false;
            String photoPath = getPhotoPath(i);
            if (photoPath != "") {
                Intent intent = null;
                Uri originalUri = saveToPictures(i, this.mWallpaperAllowed);
                Uri contentUri = getMediaStoreUri(this, new File(originalUri.getPath()));
                if (contentUri != null) {
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The receiving app gets temporary read and write access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent select = Intent.createChooser(intent, getString(com.garrevik.app.yellow.wallpapers.R.string.set_as_chooser_title));
                    select.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    AnalyticsHelper.logEvent("Photo", "Set picture as", photoPath);
                    AnalyticsHelper.trackEvent("Photo", "Set picture as");
                    try {
                        startActivity(select);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // When no activity handles the chooser, the fallback helper is tried
                        // first; only if it declines is the wallpaper set straight from the asset.
                        if (WallpaperFallbackHelper.shouldFallback()) {
                            WallpaperFallbackHelper.openFallback(this);
                            return;
                        }
                        shouldLegacyWallpaper = true;
                    }
                }
                if (shouldLegacyWallpaper) {
                    // No app handles "set as": apply the asset directly as wallpaper
                    try {
                        try {
                            this.mWallpaperPending = true;
                            InputStream is = getResources().getAssets().open(photoPath);
                            try {
                                WallpaperManager.getInstance(this).setStream(is);
                            } finally {
                                is.close();
                            }

                            AnalyticsHelper.logEvent("Photo", "Set as wallpaper", photoPath);
                            AnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
                        } catch (IOException e) {
                            this.mWallpaperPending = false;
                            Toast.makeText(this, com.garrevik.app.yellow.wallpapers.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    } catch (NullPointerException e) {
                        return;
                    }
                }
            }
        }
    }

    private Uri saveToPictures(int index, boolean useWallpaperLocation) {
        Uri uri = null;
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                String prefix = fileName;
                // lastIndexOf(".") keeps the extension together with its dot; e.g. "a.png" yields
                // ".png".
                String suffix = fileName.substring(fileName.lastIndexOf("."));
                if (useWallpaperLocation) {
                    if (fileName != null && !"".equals(fileName)) {
                        prefix = "wallpaper";
                        suffix = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        prefix = "wallpaper";
                        suffix = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    prefix = "image";
                    suffix = ".jpg";
                }

                File photoStorageDir;

                // API 8 and later use the public Pictures directory; older versions build the same
                // path by hand under external storage.
                if (Build.VERSION.SDK_INT >= 8) {
                    photoStorageDir = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
                            File.separator + "Yellow Wallpapers");
                } else {
                    photoStorageDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Yellow Wallpapers");
                }
                if (!photoStorageDir.exists()) {
                    photoStorageDir.mkdirs();
                }

                String storageDir = photoStorageDir.getAbsolutePath();
                String photoFileUri = null;
                if (storageDir != null) {
                    // uniqueFileUri counts up until it finds a name that does not exist yet.
                    photoFileUri = uniqueFileUri(storageDir, prefix, suffix);
                }

                File photoFile = null;
                if (photoFileUri != null) {
                    uri = Uri.parse(photoFileUri);
                    if (uri != null) {
                        photoFile = new File(uri.getPath());
                    }
                }

                if (photoFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(photoPath), photoFile);
                        // The media-scan broadcast asks the system to index the new file so that
                        // it can show up in galleries.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        // The partial copy is deleted, so the caller's MediaStore lookup finds
                        // nothing to offer; the failure is shown.
                        e.printStackTrace();
                        photoFile.delete();
                        Toast.makeText(this, com.garrevik.app.yellow.wallpapers.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // uri is set before the copy, so it is returned even when the copy failed and the file was
        // deleted.
        return uri;
    }

    /**
     * Matches the file's absolute path against the DATA column and builds the content URI from the
     * row id; e.g. id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        // An existing MediaStore row for the path is reused; otherwise a new row is inserted if
        // the file exists. The cursor is closed on every path.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUri(String dir, String prefix, String suffix) {
        int count = 0;
        String fileName = prefix + suffix;
        File file = new File(dir, fileName);
        while (file.exists()) {
            count++;
            fileName = prefix + count + suffix;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Streams the asset through an 8 KB buffer into file, overwriting its content. On failure, it
     * closes whatever streams were opened and rethrows the original error, or the close error if
     * closing also fails. On success, it closes both streams.
     */
    private static void copyAsset(AssetFileDescriptor fileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            try {
                byte[] buffer = new byte[8192];
                inputStream = new BufferedInputStream(fileDescriptor.createInputStream());
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                while (true) {
                    int count = inputStream.read(buffer);
                    // read returns -1 only at end of stream; a count of 0 simply writes nothing
                    // and the loop goes on.
                    if (count == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, count);
                }
            } catch (IOException copyError) {
                copyError.printStackTrace();
                throw copyError;
            }
        } catch (Throwable failure) {
            // Close whatever was opened before passing the failure on
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }
            throw failure;
        }
        try {
            inputStream.close();
            // Closing the BufferedOutputStream flushes its last partial buffer; without it the
            // file could end short.
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Both buttons call the same listener, which tells them apart by its which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, onClickListener);
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, onClickListener);
        alertDialogBuilder.create().show();
    }

    /**
     * Copies the photo to a file in app-private storage, named with the current millisecond count
     * plus the asset's extension. It returns an ACTION_SEND intent carrying a provider URI for
     * that file, with read access granted. It returns null when sharing is off, the index is bad,
     * or any step throws.
     */
    private Intent createShareIntent(int index) {
        if (mShareAllowed) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                String imageExtension = photoPath.substring(photoPath.lastIndexOf("."));
                String imageName = System.currentTimeMillis() + imageExtension;
                File imageFile = new File(getFilesDir(), imageName);
                // The try closes both streams, whether the copy ends or fails.
                try (InputStream is = getAssets().open(photoPath);
                     OutputStream os = new FileOutputStream(imageFile)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int readBytes = is.read(buffer, 0, 1024);
                        // read returns -1 at end of stream; the <= 0 test also stops on a
                        // zero-length read.
                        if (readBytes <= 0) {
                            break;
                        }
                        os.write(buffer, 0, readBytes);
                    }
                    // The authority is the package name plus ".provider", so a provider with that
                    // authority must be able to serve files from getFilesDir().
                    Uri sharedImageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imageFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, sharedImageUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using; a null from createShareIntent, e.g.
     * after a failed copy, passes through as null.
     */
    private Intent createShareChooser(int index) {
        if (mShareAllowed) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(com.garrevik.app.yellow.wallpapers.R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the asset path under the same prefix getItem uses, or "" when index is out of range
     * or the entry is empty; each caller checks for that result and skips its work.
     */
    private String getPhotoPath(int index) {
        String[] files = getResources().getStringArray(com.garrevik.app.yellow.wallpapers.R.array.Gallery91650_photo_files);
        if (index < 0 || index >= files.length || files[index] == "") {
            return "";
        }
        return "Gallery91650/gallery_0/" + files[index];
    }
}
