/*
 * Test support, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its method signatures, and SDK 35's framework lacks it, so WallpaperManager cannot
 * load under Robolectric without it. Only its name is needed.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
