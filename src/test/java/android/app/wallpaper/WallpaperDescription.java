package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this API 36 class in its method signatures, so
 * WallpaperManager can't load on SDK 35 without it; the tests supply this empty one.
 */
public final class WallpaperDescription {
}
