package com.mivorio.dev654764.app1046502;

import android.content.Context;
import android.content.Intent;

public final class WallpaperUtils {
    private WallpaperUtils() {
    }

    /**
     * The "set as" chooser is the way to set a wallpaper on every release.
     */
    public static boolean prefersWallpaperChooser() {
        return true;
    }

    /**
     * There is no fallback screen: when no app takes the image, the wallpaper is set directly.
     */
    public static boolean hasWallpaperFallback() {
        return false;
    }

    public static void showWallpaperFallback(Context context) {
        context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
