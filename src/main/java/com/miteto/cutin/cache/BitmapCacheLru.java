/*
 * Weighs each cached bitmap in kilobytes, so the limit set by BitmapCache counts KB rather than
 * entries.
 */
package com.miteto.cutin.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class BitmapCacheLru extends LruCache<String, Bitmap> {

    BitmapCacheLru(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmapSizeKb(key, bitmap);
    }

    /**
     * Integer division rounds down: a 100x100 ARGB_8888 bitmap of 40000 bytes weighs 39 KB, and
     * one under 1024 bytes weighs 0. Before HONEYCOMB_MR1, getByteCount is unavailable, so row
     * bytes times height gives the same figure.
     */
    protected int bitmapSizeKb(String key, Bitmap bitmap) {
        int sizeKb;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            sizeKb = bitmap.getByteCount() / 1024;
        } else {
            sizeKb = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }
        return sizeKb;
    }
}
