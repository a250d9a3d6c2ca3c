package android.app.wallpaper;

/**
 * Test host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class in its method signatures, so on SDK 35, which lacks it, WallpaperManager fails to load.
 * This empty class lets it load; nothing calls it.
 */
public final class WallpaperDescription {
}
