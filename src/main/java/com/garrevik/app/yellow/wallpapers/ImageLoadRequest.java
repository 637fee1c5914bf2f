package com.garrevik.app.yellow.wallpapers;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * An image view waiting for the asset at a path. The view is held weakly so a pending load does
 * not keep it alive.
 */
public final class ImageLoadRequest {
    final WeakReference<ImageView> viewRef;
    final String path;

    public ImageLoadRequest(ImageView view, String path) {
        this.viewRef = new WeakReference<>(view);
        this.path = path;
    }
}
