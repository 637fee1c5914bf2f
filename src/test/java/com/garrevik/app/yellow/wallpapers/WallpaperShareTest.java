/*
 * Robolectric tests for setting a photo as wallpaper and for sharing one, from both the grid's
 * context menu and the pager's options menu. The grid routes a context item by its group id and
 * reads the photo position from its item id, so contextItem builds such items. Set-as copies the
 * photo into a public Pictures folder, needs the storage write permission and offers the copy
 * through a chooser. It has fallbacks when no app can take it. Sharing from the grid serves the
 * asset through FileAssetProvider, while sharing from the pager copies the file for the app's file
 * provider.
 */
package com.garrevik.app.yellow.wallpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    /**
     * The group ids that the grid's context menu handler uses for its set-as and share items.
     */
    private static final int GROUP_WALLPAPER = 1;
    private static final int GROUP_SHARE = 3;
    /**
     * The content URI prefix of the asset provider. What follows it is the asset path, for example
     * Gallery91650/gallery_0/photo_2.jpg.
     */
    private static final String PROVIDER =
            "content://com.garrevik.app.yellow.wallpapers.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    private static MenuItem contextItem(int group, int position) {
        // The item id is the adapter position that the handler reads.
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    private static Intent startedChooserTarget(Activity activity, String action) {
        // The started intent is a chooser that wraps the real intent in EXTRA_INTENT. Reading it
        // also removes it from the recorded queue.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    private byte[] bytes(InputStream in) throws IOException {
        // try-with-resources closes the stream even if a read fails. Reading in 4096-byte chunks
        // stops when read returns -1.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private byte[] asset(String file) throws IOException {
        return bytes(app.getAssets().open("Gallery91650/gallery_0/" + file));
    }

    /**
     * The public Pictures folder's subfolder, where the wallpaper copies are expected to be
     * written.
     */
    private static File wallpaperFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Yellow Wallpapers");
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItToOtherApps() throws Exception {
        // With the permission already granted, the action goes straight to the copy and the
        // chooser.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Clearing the recorded hits makes the last hit read below the one this action sent.
        EasyTracker.getInstance(app).hits.clear();

        Gallery91650 gallery = Robolectric.buildActivity(Gallery91650.class).setup().get();
        // Position 0 maps to photo_1.jpg, because file numbers start at 1.
        gallery.onContextItemSelected(contextItem(GROUP_WALLPAPER, 0));
        Intent attach = startedChooserTarget(gallery, Intent.ACTION_ATTACH_DATA);
        assertEquals("image/*", attach.getType());
        // The copy is offered through a media-store URI that carries both the read and the write
        // grant.
        assertEquals("media", attach.getData().getAuthority());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
        assertArrayEquals(asset("photo_1.jpg"), bytes(new FileInputStream(new File(wallpaperFolder(), "wallpaper.jpg"))));

        Map<String, String> hit = EasyTracker.getInstance(app).hits.get(EasyTracker.getInstance(app).hits.size() - 1);
        assertEquals("Photo", hit.get("&ec"));
        assertEquals("Set picture as", hit.get("&ea"));
        assertEquals("Gallery91650/gallery_0/photo_1.jpg", hit.get("&el"));

        // The pager's copy takes the next free name
        Intent intent = new Intent().putExtra("index_position", 1);
        // Position 1 is photo_2.jpg. Because wallpaper.jpg already exists, this copy is expected
        // under wallpaper1.jpg.
        Gallery91650_Content content = Robolectric.buildActivity(Gallery91650_Content.class, intent).setup().get();
        content.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        startedChooserTarget(content, Intent.ACTION_ATTACH_DATA);
        assertArrayEquals(asset("photo_2.jpg"), bytes(new FileInputStream(new File(wallpaperFolder(), "wallpaper1.jpg"))));
    }

    @Test
    public void withoutPermissionItIsRequestedAndAGrantCarriesOnWithTheSamePhoto() throws Exception {
        Gallery91650 gallery = Robolectric.buildActivity(Gallery91650.class).setup().get();
        gallery.onContextItemSelected(contextItem(GROUP_WALLPAPER, 2));
        // The request uses code 2 for the write permission. Robolectric records the request as a
        // started REQUEST_PERMISSIONS activity, which is why no chooser is queued yet.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("no chooser before the grant", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(gallery).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The grant arrives with the same request code, and the activity is expected to go on with
        // position 2, that is photo_3.jpg.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        startedChooserTarget(gallery, Intent.ACTION_ATTACH_DATA);
        assertArrayEquals(asset("photo_3.jpg"), bytes(new FileInputStream(new File(wallpaperFolder(), "wallpaper.jpg"))));
    }

    @Test
    public void rationaleDialogRequestsOnOkAndNotOnCancel() {
        // When a rationale should be shown, a dialog comes first, and only its positive button
        // leads to a request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery91650_Content content = Robolectric.buildActivity(Gallery91650_Content.class).setup().get();

        content.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the click handling that the dialog button posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(content).getLastRequestedPermission());

        content.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(content.getString(R.string.file_save_permission_request),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForSetAsThePickerOpensOrTheWallpaperIsSetDirectly() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that no app resolves fails, so set-as
        // falls back to writing the bitmap through WallpaperManager.
        shadowOf(app).checkActivities(true);

        Gallery91650 gallery = Robolectric.buildActivity(Gallery91650.class).setup().get();
        gallery.onContextItemSelected(contextItem(GROUP_WALLPAPER, 0));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The change broadcast is what the success toast is expected to follow.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        // Once an app resolves ACTION_SET_WALLPAPER, the pager is expected to start that intent
        // instead of setting the wallpaper directly.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery91650_Content content = Robolectric.buildActivity(Gallery91650_Content.class).setup().get();
        content.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(content).getNextStartedActivity().getAction());
    }

    @Test
    public void shareFromTheGridServesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery91650 gallery = Robolectric.buildActivity(Gallery91650.class).setup().get();
        // Position 1 in the share group maps to photo_2.jpg.
        gallery.onContextItemSelected(contextItem(GROUP_SHARE, 1));
        Intent send = startedChooserTarget(gallery, Intent.ACTION_SEND);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PROVIDER + "Gallery91650/gallery_0/photo_2.jpg", stream.toString());

        ContentResolver resolver = app.getContentResolver();
        // The provider reports the asset's type, its display name and its byte length, and serves
        // its bytes.
        assertEquals("image/jpeg", resolver.getType(stream));
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset("photo_2.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(stream, "r")) {
            assertArrayEquals(asset("photo_2.jpg"), bytes(fd.createInputStream()));
        }

        Uri missing = Uri.parse(PROVIDER + "Gallery91650/gallery_0/missing.jpg");
        try {
            // A missing asset makes opening throw FileNotFoundException, with the
            // unable_to_open_file text built from the URI.
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // A query on a missing asset still returns a row, but that row has no SIZE column.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void shareFromThePagerCopiesThePhotoForTheFileProvider() throws Exception {
        Intent intent = new Intent().putExtra("index_position", 3);
        Gallery91650_Content content = Robolectric.buildActivity(Gallery91650_Content.class, intent).setup().get();
        content.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent send = startedChooserTarget(content, Intent.ACTION_SEND);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Pager shares go through the file provider's authority, not the asset provider's.
        assertEquals("com.garrevik.app.yellow.wallpapers.provider", stream.getAuthority());
        assertArrayEquals(asset("photo_4.jpg"), bytes(app.getContentResolver().openInputStream(stream)));

        // When the copy fails there is nothing to share, and nothing is started
        File files = content.getFilesDir();
        for (File copy : files.listFiles()) {
            assertTrue(copy.delete());
        }
        // The files folder is replaced by a plain file of the same name, so the copy cannot be
        // written.
        assertTrue(files.delete() && files.createNewFile());
        content.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertNull(shadowOf(content).getNextStartedActivity());
    }
}
