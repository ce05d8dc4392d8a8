/*
 * A process-wide LRU cache of bitmaps keyed by URL, which Volley's ImageLoader reads and writes
 * through getBitmap and putBitmap.
 */
package com.bradevan.juyouhui.img;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片的内存缓存，各界面共用一个，交给 Volley 的 ImageLoader 使用。
 */
public class MyBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private static MyBitmapCache instance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MyBitmapCache getInstance() {
        if (instance == null) {
            // The limit is one eighth of the maximum heap in bytes, for example 8 MB for a 64 MB
            // heap. sizeOf also counts bytes, so both use the same unit.
            instance = new MyBitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));
        }
        return instance;
    }

    private MyBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Bytes per row times the number of rows gives the bitmap's pixel memory.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
