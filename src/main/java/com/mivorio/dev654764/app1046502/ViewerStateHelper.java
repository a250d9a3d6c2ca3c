package com.mivorio.dev654764.app1046502;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the app's photos from the assets folder with Glide and keeps them in memory, one cache
 * for the whole process.
 */
public class ViewerStateHelper {
    private static ViewerStateHelper instance;

    private final Context context;
    // Sized in kilobytes: an eighth of the memory the process may use.
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8192)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap().getByteCount() / 1024;
        }
    };

    private ViewerStateHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ViewerStateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ViewerStateHelper(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once; else returns null and hands the drawable
     * to the callback on the main thread once Glide has decoded it on its own threads.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                cache.put(assetPath, drawable);
                callback.onDrawableLoaded(drawable);
            }
        });
        return null;
    }
}
