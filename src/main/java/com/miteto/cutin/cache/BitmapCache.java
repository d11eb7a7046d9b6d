/*
 * Keeps decoded bitmaps in one LRU store keyed by string, so Volley's ImageLoader and direct
 * callers share the same entries. The store's limit is counted in kilobytes and set to a fifth of
 * the heap limit.
 */
package com.miteto.cutin.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Process-wide bitmap cache implementing ImageLoader.ImageCache. The getBitmap/putBitmap overrides, readBitmap and writeBitmap all
 * reach the same store.
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private static BitmapCache instance;
    private LruCache<String, Bitmap> cache;

    /**
     * シングルトン
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Budget example: a heap limit of 67108864 bytes gives 65536 KB, and 20 percent of that is
     * 13107 KB. BitmapCacheLru weighs each entry in KB, so the units match.
     */
    public BitmapCache() {
        long maxBytes = Runtime.getRuntime().maxMemory();
        int maxKb = (int) (maxBytes / 1024);
        int cacheSize = (maxKb * 20) / 100;
        cache = new BitmapCacheLru(cacheSize);
    }

    /**
     * Same lookup as getBitmap; it returns null when the key is absent or has been evicted.
     */
    public Bitmap readBitmap(String key) {
        return cache.get(key);
    }

    public void writeBitmap(String key, Bitmap value) {
        cache.put(key, value);
    }

    @Override
    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap value) {
        cache.put(key, value);
    }
}
