/*
 * A process-wide singleton that decodes image files from the app's assets on one background thread
 * and caches them in an LRU cache measured in bitmap bytes. On a cache hit, load returns the
 * drawable at once. On a miss, the decode is queued and its result cached, then posted to the main
 * thread. There it is applied only if the view still exists and its tag still equals the path.
 * Callers therefore set the view's tag to the path before calling load, and clear it when they
 * apply a cached result themselves.
 */
package com.garrevik.app.yellow.wallpapers;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes image assets off the main thread and keeps them in a memory cache.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final AssetManager assets;
    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * One worker thread runs decodes one at a time in request order; two requests for the same
     * uncached path both decode.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
        // An eighth of the heap, counted in bytes of bitmap
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Weighing entries by bytes makes the limit a byte count: a 1080×1920 ARGB_8888
                // bitmap counts 1080 × 1920 × 4 = 8,294,400.
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to the first
            // activity that asked for it.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image at once, or null after starting to decode it. A decoded image is
     * set on the request's view only if the view's tag still names the path.
     */
    public BitmapDrawable load(final String assetPath, final ImageLoadRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A missing or undecodable asset is dropped without notice; the view keeps its tag
                // and whatever it already showed.
                if (drawable == null) {
                    return;
                }
                cache.put(assetPath, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView view = request.viewRef.get();
                        // A view that has since been tagged with another path, or already filled
                        // from cache, is left alone.
                        if (view != null && assetPath.equals(view.getTag())) {
                            view.setImageDrawable(drawable);
                            view.setTag(null);
                        }
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = assets.open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
