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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This is the Gallery activity class.
 */
public class Gallery91650 extends AndromoActivity implements IntCallback
{
    private static final int NO_MENU_ID = -1;
    private static final int GROUP_WALLPAPER = 1;
    private static final int GROUP_TEST = 2;
    private static final int GROUP_SHARE = 3;
    private static final int REQUEST_WRITE_STORAGE = 2;
    private static final int LAYOUT_LINEAR = 0;
    private static final int LAYOUT_GRID = 1;
    private static final float SPACING_DECORATION_DP = 4.0F;
    private static final String ASSETS_PATH = "Gallery91650/gallery_0/";
    private static final String YELLOW_PICS = "Yellow Wallpapers";
    private static final String FILE_PROVIDER_AUTHORITY_URI =
            "content://com.garrevik.app.yellow.wallpapers.provider.FileAssetProvider/";
    private static final String INDEX_POSITION = "index_position";

    /**
     * The wallpaper action is turned off whenever FeatureFlags reports enabled. This value also
     * decides whether the menu item appears.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;


    int permissionRequestCode;
    private int pendingPosition;

    private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();
    int themeId = -1;

    private int lastIndex = -1;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    private int itemSize = 0;
    private int columnCount = 0;
    private int layoutMode = LAYOUT_GRID;

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Register for the wallpaper changed broadcast
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered for the whole life of the activity. It is unregistered in
        // onDestroy, and both calls must stay paired.
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        // Get the current theme ID
        if (themeId == -1)
        {
            themeId = ThemeResolver.resolveThemeStyle(this);
        }

        setToolbarTitle(R.string.Gallery91650_activity_title);

        // Initialize the RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            // Calculate the number of columns using the display size
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Integer division by 3 runs before the min, so the target tile is a third of the
            // shorter display side. For a 1000x1920 display this gives min(333, 640) = 333.
            final double minimumSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            itemSize = (int) minimumSize;
            // If the width is not an exact multiple of the target size, one more column is added.
            // For 1000 px this gives 1000 / 333 = 3, and 3 < 3.003, so there are 4 columns. A 1080
            // px width stays at 3 columns.
            columnCount = display.getWidth() / itemSize;
            if (columnCount < (double) display.getWidth() / minimumSize)
            {
                columnCount++;
            }
            // The tile size is recomputed from the final column count so the tiles fill the width.
            // In the 4-column case this gives 1000 / 4 = 250 px. Grid spacing is not subtracted.
            itemSize = display.getWidth() / columnCount;

            // Set the layout manager
            recyclerView.setHasFixedSize(true);
            switch (layoutMode)
            {
                case LAYOUT_LINEAR:
                {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case LAYOUT_GRID:
                {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default:
                {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            // Set the click listener and add the adapter
            adapter = new PhotoAdapter(this, itemSize, this);

            // Add a spacing decorator
            if (layoutMode == LAYOUT_GRID)
            {
                recyclerView.addItemDecoration(new SpacingDecoration(this, SPACING_DECORATION_DP));
            }

            recyclerView.setAdapter(adapter);
        }

        // Load the ad
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    } // onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        // Load the ad
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    // onStart
    @Override
    public void onStart()
    {
        super.onStart();
    } // onStart

    // onResume
    @Override
    public void onResume()
    {
        super.onResume();
    } // onResume

    // onPause
    @Override
    public void onPause()
    {
        super.onPause();
    } // onPause

    // onStop
    @Override
    public void onStop()
    {
        super.onStop();
    } // onStop

    // onDestroy
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // This must match the registerReceiver call in onCreate. Unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(wallpaperChangedReceiver);
    } // onDestroy

    /**
     * Processes menu option selections.
     *
     * @param item An object representing the clicked menu item.
     * @return True if the event has been completely processed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Processes context menu option selections.
     *
     * @param item An object representing the clicked menu item.
     * @return True if the event has been completely processed.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean handled = false;
        int itemID = item.getItemId();
        if (itemID != NO_MENU_ID)
        {
            Intent intent;
            switch (item.getGroupId())
            {
                case GROUP_WALLPAPER:
                {
                    handled = true;
                    if (wallpaperEnabled)
                    {
                        // Request write permission(s)
                        permissionRequestCode = REQUEST_WRITE_STORAGE;
                        // The position is stored before any permission check. The grant callback
                        // and the direct path both read it from this field.
                        pendingPosition = itemID;
                        // The menu item ID carries the adapter position (see onCreateContextMenu).
                        // It is stored in pendingPosition so the permission callback can act on
                        // the same photo.
                        int check = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (check != PackageManager.PERMISSION_GRANTED)
                        {
                            // Check to see if we should show rationale for this permission
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        if (which == DialogInterface.BUTTON_POSITIVE)
                                        {
                                            // The dialog's positive button requests the permission
                                            // with permissionRequestCode. That field was set to
                                            // REQUEST_WRITE_STORAGE just before, so the result is
                                            // handled in onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(Gallery91650.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };

                                // The same listener is attached to both dialog buttons. Only
                                // BUTTON_POSITIVE triggers the request, and any other button just
                                // closes the dialog.
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                android.support.v7.app.AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                            else
                            {
                                // No explanation needed, we can request the permission
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_WRITE_STORAGE);
                            }
                        }
                        else
                        {
                            // The permission was already granted, so the wallpaper action runs at
                            // once without a request.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                }

                case GROUP_TEST:
                {
                    // Test items are marked as handled so they never reach the superclass.
                    handled = true;
                    break;
                }

                case GROUP_SHARE:
                {
                    handled = true;
                    if (shareEnabled)
                    {
                        intent = null;

                        // Build a share intent for the selected file
                        if (shareEnabled)
                        {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String src = getPhotoPath(itemID);
                            // The string is compared by reference, not content. A share goes ahead
                            // only when getPhotoPath returns something other than its "" literal.
                            if (src != "")
                            {
                                // The share URI is the provider authority plus the asset-relative
                                // path. The provider has to serve files from the assets tree under
                                // that path.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(FILE_PROVIDER_AUTHORITY_URI + src));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                            else
                            {
                                intent = null;
                            }
                        }

                        // Show the chooser
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                    break;
                }
            }
        }

        // Items that are not handled here, including those with ID -1, fall through to the
        // superclass.
        if (!handled)
        {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    } // onContextItemSelected

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Other request codes go to the superclass. Only REQUEST_WRITE_STORAGE resumes a pending
        // wallpaper action.
        if (requestCode != REQUEST_WRITE_STORAGE)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // The wallpaper is set only when the first result is a grant. An empty result array,
            // which the system can deliver when the request is interrupted, does nothing.
            setAsWallpaper(pendingPosition);
        }
    }


    /**
     * Implements a BroadcastReceiver to receive wallpaper change messages.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        /**
         * Shows a confirmation once a pending wallpaper change has been applied.
         *
         * @param context Application context.
         * @param intent  The wallpaper changed broadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The toast appears only for changes this activity started. Wallpaper changes made by
            // other apps arrive here too and are ignored because the flag is false.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery91650_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    /**
     * Returns the parent class names for this activity.
     */
    @Override
    public String[] getParentClassNamesArray()
    {
        // Get class names array values from resources.arrays.xml
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Sets the photo index layout as the content view.
     */
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Method to determine if the parent activity is reachable.
     *
     * @return true if the parent activity can be reached.
     */
    @Override
    protected boolean isParentReachable()
    {
        return navHelper.hasReachableParent(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }





    //--------------------------------------------------------------------
    // Provides an array structure to manage images.
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private ImageLoader imageLoader = null;
        String[] photoFiles;
        Resources resources;

        int fileListResId = R.array.Gallery91650_photo_index_files;

        private final LayoutInflater inflater;
        private int thumbnailSize;
        private IntCallback clickListener;

        /**
         * Adapter provides an array view over a given array of images.
         *
         * @param context         Context in which the adapter is used.
         * @param thumbnailSize   Pixel size to initialize ImageViews.
         * @param clickListener   Callback for item clicks.
         */
        public PhotoAdapter(Context context, int thumbnailSize, IntCallback clickListener)
        {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            // Get resources from context
            resources = context.getResources();

            // Get the indexed list of photo files
            photoFiles = resources.getStringArray(fileListResId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        /**
         * Gets the number of items in the collection for this adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        /**
         * Binds an existing ViewHolder with new data.
         *
         * @param holder   The ViewHolder to bind.
         * @param position The index position of the new item.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null)
            {
                // Thumbnails are read from ASSETS_PATH plus names from
                // Gallery91650_photo_index_files. Full images come from a different array.
                String filePath = ASSETS_PATH + photoFiles[position];

                // Create and tag an ImageLoadRequest
                ImageLoadRequest request = new ImageLoadRequest(viewHolder.thumbnail, filePath);
                // The path is stored as the view's tag so an asynchronous load can tell if this
                // view was rebound to another photo before the image arrived.
                viewHolder.thumbnail.setTag(filePath);

                // Request the image
                BitmapDrawable d = imageLoader.load(filePath, request);
                if (d != null)
                {
                    // Image loaded, set the drawable
                    viewHolder.thumbnail.setImageDrawable(d);
                    // Clear the request tag since the image is already set
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Creates a new view when none exists.
         *
         * @param parent   The group in which the view will reside.
         * @param viewType The type of the new view to create.
         * @return A view holder wrapping the new view.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        } // onCreateViewHolder

        /**
         * Holds the thumbnail view of one grid entry.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private IntCallback clickListener;

            /**
             * View holder provides a container for item views.
             *
             * @param itemView   A view for this holder.
             * @param thumbnailSize  Pixel size for ImageViews.
             * @param clickListener  Callback for item clicks.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, IntCallback clickListener)
            {
                super(itemView);

                // Add click and context handlers
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one action is enabled, so no
                // empty menu is shown.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                // Hold an ImageView object for the thumbnail
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // The thumbnail image is set by the adapter when it binds a view
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * Processes input to this view.
             *
             * @param view The view receiving the event.
             */
            @Override
            public final void onClick(View view)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition can be NO_POSITION (-1) while the layout is changing, and
                    // that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onSelected(position);
                }
            }


            /**
             * Creates a context menu for this view.
             *
             * @param menu            The menu being created.
             * @param view            The view responsible for menu creation.
             * @param menuContextInfo Context information for the menu.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuContextInfo)
            {
                // The position becomes each menu item's ID. onContextItemSelected treats -1
                // (NO_MENU_ID) as no selection.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(GROUP_WALLPAPER, index, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(GROUP_SHARE, index, 0, R.string.photo_context_menu_share);
            } // onCreateContextMenu

        } // class PhotoViewHolder
    } // class PhotoAdapter


    /**
     * Open a specific photo detail page when the list item is clicked.
     *
     * @param i The list item selected.
     */
    @Override
    public final void onSelected(int i)
    {
        String cls = "com.garrevik.app.yellow.wallpapers" + ".Gallery91650_Content";
        try
        {
            // The content activity is looked up by name. If the class is missing, the click is
            // silently ignored.
            Class activityClass = Class.forName(cls);
            Intent intent = new Intent(this, activityClass);

            // Set the FLAG_ACTIVITY_CLEAR_TOP flag
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add the selection index
            intent.putExtra(INDEX_POSITION, i);

            // Navigate to the Content activity
            Navigator.navigate(this, intent);
        }
        catch (ClassNotFoundException e1) {}
    }

    private String getPhotoPath(int index)
    {
        String photoFile;
        String filePath = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery91650_photo_files);
        // The index must be a valid position in Gallery91650_photo_files. A position outside it
        // throws ArrayIndexOutOfBoundsException. This array is separate from the index file list
        // shown in the grid.
        photoFile = photoFiles[index];

        if (photoFile != "")
        {
            filePath = ASSETS_PATH + photoFile;
        }
        return filePath;
    }

    private void setAsWallpaper(int selectedIndex)
    {
if (wallpaperEnabled)
{
    // When this test is true, the selection is handed to other apps through setPictureAs.
    // Otherwise the asset stream is passed straight to WallpaperManager.
    if (Build.VERSION.SDK_INT >= 9 || WallpaperFallbackHelper.forceSetAsChooser())
    {
        setPictureAs(selectedIndex);
    }
    else
    {
        // Set the wallpaper directly through WallpaperManager
        String filePath = getPhotoPath(selectedIndex);
        if (filePath != "")
        {
            try
            {
                // The flag is set before setStream so the wallpaper-changed broadcast can show the
                // success toast. It is cleared again on IOException so a later unrelated change
                // shows no toast.
                wallpaperPending = true;
                InputStream is = getResources().getAssets().open(filePath);
                WallpaperManager wpm = WallpaperManager.getInstance(this);

                // SET AS WALLPAPER
                try
                {
                    wpm.setStream(is);
                }
                finally
                {
                    is.close();
                }

                // Log an event for analytics
                AnalyticsHelper.logEvent("Photo", "Set as wallpaper", filePath);
                AnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
            }
            catch (IOException e)
            {
                // Toast to notify wallpaper failed
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
     }
 }
}

    private void setPictureAs(int selectedIndex)
    {
        // Offer the selected photo to other apps through an attach-data chooser
        if (wallpaperEnabled)
        {
            String filePath = getPhotoPath(selectedIndex);
            if (filePath != "")
            {
                // The asset is first copied to public storage. The chooser target then receives a
                // MediaStore content URI for that copy rather than an asset path.
                Uri fileUri = exportImage(selectedIndex, wallpaperEnabled);
                // exportImage returns null when the path is empty or the file cannot be created,
                // and fileUri.getPath() is called on the result without a check.
                Uri contentUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));

                if (contentUri != null)
                {
                    // Create the intent
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write grants let the receiving app open the MediaStore entry
                    // through the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Create the chooser intent
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task, separate from this activity's
                    // back stack.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Log an event for analytics
                    AnalyticsHelper.logEvent("Photo", "Set picture as", filePath);
                    AnalyticsHelper.trackEvent("Photo", "Set picture as");

                    // Start the chooser using the attach-data intent
                    try
                    {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException anfe)
                    {
                        // Use the helper's fallback when it applies, otherwise set the wallpaper directly
                        if (WallpaperFallbackHelper.shouldFallback())
                        {
                            WallpaperFallbackHelper.openFallback(this);
                        }
                        else
                        {
                            try
                            {
                                if (filePath != "")
                                {
                                    try
                                    {
                                        // This flag follows the same rule as in setAsWallpaper: it
                                        // is set before setStream and cleared on failure.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(filePath);
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);

                                        // SET AS WALLPAPER
                                        try
                                        {
                                            wpm.setStream(is);
                                        }
                                        finally
                                        {
                                            is.close();
                                        }

                                        // Log an event for analytics
                                        AnalyticsHelper.logEvent("Photo", "Set as wallpaper", filePath);
                                        AnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
                                    }
                                    catch (IOException e)
                                    {
                                        // Toast to notify wallpaper failed
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe)
                            {
                                // Wallpaper failed to be set
                            }
                        }
                    }
                }
            }
        }
    }

    // Saves a copy of the image to disk.
    private Uri exportImage(int selectedIndex, boolean setAsWallpaper)
    {
        // Get the selected item's file path
        String filePath = getPhotoPath(selectedIndex);
        if (filePath != "")
        {
            Uri sourceUri = Uri.parse(filePath);
            if (sourceUri != null)
            {
                // Separate filename and extension
                String filename;
                String extension;

                String fileNameExtension = sourceUri.getLastPathSegment();
                // lastIndexOf throws if the name has no dot, and substring then throws
                // StringIndexOutOfBoundsException. The extension keeps its dot, so "a.png" gives
                // ".png".
                extension = fileNameExtension.substring(fileNameExtension.lastIndexOf("."));

                // Wallpaper exports are always named "wallpaper" plus the source extension.
                // uniqueFileName then adds a number if a file with that name exists.
                if (setAsWallpaper)
                {
                    // Wallpaper files are named "wallpaper" and keep the original extension
                    if (fileNameExtension == null || "".equals(fileNameExtension))
                    {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                    else
                    {
                        filename = "wallpaper";
                        extension = fileNameExtension.substring(fileNameExtension.lastIndexOf("."));
                    }
                }
                else
                {
                    // Keep the original name, or use a default one if there is none
                    if (fileNameExtension == null || "".equals(fileNameExtension))
                    {
                        filename = "image";
                        extension = ".jpg";
                    }
                    else
                    {
                        // The file name keeps its extension here, and extension is appended again
                        // later. "pic.jpg" therefore becomes "pic.jpg.jpg".
                        filename = fileNameExtension;
                    }
                }

                // Get the public pictures directory
                File pictureFolder;
                // API 8 added getExternalStoragePublicDirectory. Older releases build the Pictures
                // path by hand under external storage.
                if (Build.VERSION.SDK_INT >= 8)
                    pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + YELLOW_PICS);
                else
                    pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + YELLOW_PICS);
                if (!pictureFolder.exists())
                {
                    // The mkdirs result is not checked. If the folder cannot be created, the copy
                    // below fails with an IOException, which is logged and shown.
                    pictureFolder.mkdirs();
                }
                String path = pictureFolder.getAbsolutePath();

                Uri photoUri = null;
                if (path != null)
                {
                    // Generate a unique file name
                    path = uniqueFileName(path, filename, extension);
                    if (path != null)
                    {
                        photoUri = Uri.parse(path);
                    }
                }

                // Get the exported file
                File file = null;
                if (photoUri != null)
                {
                    file = new File(photoUri.getPath());
                }

                // Copy the asset into the exported file
                if (file != null)
                {
                    try
                    {
                        copyAsset(getResources().getAssets().openFd(filePath), file);
                        // The media scanner is notified so the new file appears in galleries and
                        // can be found by the MediaStore lookup.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // After a failed copy the partial file is deleted, so the returned URI names no
                // file and the MediaStore lookup finds nothing to offer.
                return photoUri;
            }
        }

        return null;
    }

    private static String uniqueFileName(String dir, String fileName, String extension)
    {
        String fullName = fileName + extension;

        File targetFile = new File(dir, fullName);
        // The loop tries numbered names until one is free. For example, wallpaper.jpg becomes
        // wallpaper1.jpg, then wallpaper2.jpg. The check and the later write are not atomic.
        for (int index = 1; targetFile.exists(); ++index)
        {
            fullName = fileName + index + extension;
            targetFile = new File(dir, fullName);
        }

        return "file://" + dir + File.separator + fullName;
    }

    /**
     * Finds an existing image location URI for wallpaper applications or creates
     * a new entry in the MediaStore database if none exists.
     *
     * @param context The context in which this method is used.
     * @param image   A file to check in the MediaStore database.
     * @return The URI of the MediaStore entry, or null if this fails.
     */
    private static Uri findOrInsertMediaUri(Context context, File image)
    {
        String path = image.getAbsolutePath();

        // The lookup matches the DATA column exactly against the absolute path. If a row exists,
        // it is reused instead of inserting a duplicate.
        final Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        try
        {
            if (c != null && c.moveToFirst())
            {
                // Only the first matching row is used.
                int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (image.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
    }

    /**
     * Copies an image asset into the given file.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File outputFile) throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        try
        {
            // The copy uses an 8 KB buffer. Only the byte count returned by read is written, so
            // the last partial chunk is not padded.
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(assetFd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outputFile));
            int chunkSize;
            while ((chunkSize = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, chunkSize);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The exception is logged and then rethrown, so callers still see the failure. The
            // finally block still closes both streams.
            throw e;
        }
        finally
        {
            try
            {
                if (input != null) input.close();
                // If input.close() throws, output.close() is skipped and the exception replaces
                // any earlier one.
                if (output != null) output.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }
}
