package com.miteto.cutin.cache;

import android.graphics.Bitmap;
import android.support.v4.f.f;

import com.a.a.a.s;

/**
 * Process-wide bitmap cache implementing s. The a(...) overrides, readBitmap and writeBitmap all
 * reach the same store.
 */
public class BitmapCache implements s {
    private static BitmapCache instance;
    private f<String, Bitmap> cache;

    /**
     * シングルトン
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public BitmapCache() {
        // The limit is one fifth of the heap limit, in KB. For example, a 65536 KB heap gives
        // (65536 * 20) / 100 = 13107 KB.
        long maxBytes = Runtime.getRuntime().maxMemory();
        int maxKb = (int) (maxBytes / 1024);
        int cacheSize = (maxKb * 20) / 100;
        cache = new BitmapCacheLru(cacheSize);
    }

    public Bitmap readBitmap(String key) {
        return cache.a(key);
    }

    public void writeBitmap(String key, Bitmap value) {
        cache.a(key, value);
    }

    @Override
    public Bitmap a(String key) {
        return cache.a(key);
    }

    @Override
    public void a(String key, Bitmap value) {
        cache.a(key, value);
    }
}
