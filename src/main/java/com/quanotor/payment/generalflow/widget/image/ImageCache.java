package com.quanotor.payment.generalflow.widget.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps kept in memory for the whole process, by key, up to an eighth of the heap; the least
 * recently used go first.
 */
public class ImageCache {

    private static ImageCache sInstance;

    private final LruCache<String, Bitmap> mCache;

    private ImageCache() {
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCache();
        }
        return sInstance;
    }

    /**
     * The bitmap kept under key, or null.
     */
    public Bitmap getBitmap(String key) {
        return key == null ? null : mCache.get(key);
    }

    /**
     * Keeps bitmap under key; a null key or bitmap is ignored.
     */
    public void saveBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mCache.put(key, bitmap);
        }
    }
}
