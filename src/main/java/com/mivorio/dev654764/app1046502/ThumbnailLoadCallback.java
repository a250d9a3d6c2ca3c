package com.mivorio.dev654764.app1046502;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a drawable loaded by ViewerStateHelper on its view, unless the view was recycled for
 * another path meanwhile (its tag no longer names this path).
 */
public class ThumbnailLoadCallback {
    private final ImageView imageView;
    private final String assetPath;

    public ThumbnailLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onDrawableLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
