/*
 * Serves the app's bundled assets as content, read-only, treating the URI path without its leading
 * slash as an asset name. The open methods return an AssetFileDescriptor from the AssetManager,
 * and query returns a one-row cursor describing the file. All of them use the AssetManager stored
 * in onCreate, so onCreate must run first. Insert, update and delete change nothing.
 */
package com.garrevik.app.yellow.wallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    private static String buildOpenErrorMessage(Uri uri) {
        // Formats a string resource with the URI; both open methods use it as the
        // FileNotFoundException message.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, whatever the asset actually holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The asset manager is cached once and shared by the open and query methods.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Strips the leading slash: "/img/a.jpg" becomes "img/a.jpg", a path relative to the
        // assets root.
        String filePath = uri.getPath().substring(1);

        if (filePath == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {
            // openFd needs the asset to be stored uncompressed in the package; otherwise it throws
            // IOException, which becomes FileNotFoundException here.
            return assetManager.openFd(filePath);
        } catch (IOException ioe) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Uses the same lookup as openAssetFile; mimeTypeFilter and opts are not consulted.
        String filePath = uri.getPath().substring(1);

        if (filePath == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {
            return assetManager.openFd(filePath);
        } catch (IOException ioe) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String filePath = uri.getPath().substring(1);

        // Zero stands for "size unknown", so a truly empty asset is also reported without a size
        // column.
        long fileSize = 0;

        if (filePath != null) {
            try {
                // The descriptor is opened only to read its length and is then closed; open or
                // close failures leave the size at zero.
                AssetFileDescriptor afd = assetManager.openFd(filePath);

                if (afd != null) {

                    fileSize = afd.getLength();

                    try {
                        afd.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }

        // The size column is only reported when a size could be determined
        String[] projectionString;

        if (fileSize == 0) {
            projectionString = new String[] {
                    OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
            };
        } else {
            projectionString = new String[] {
                    OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
            };
        }

        // Columns come from the size check, not from the caller's projection; selection and
        // sortOrder are also ignored.
        MatrixCursor matrixCursor = new MatrixCursor(projectionString);

        if (fileSize == 0) {
            // Row values must follow the column order above. For "/img/a.jpg", both the display
            // name and DATA are "a.jpg".
            matrixCursor.addRow(new Object[]{
                    uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
            });
        } else {
            matrixCursor.addRow(new Object[]{
                    uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()
            });
        }

        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
