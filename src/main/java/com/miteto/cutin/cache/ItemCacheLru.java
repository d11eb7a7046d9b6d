/*
 * Weighs CacheItem entries by their bitmap in kilobytes, so ItemCache's limit is counted in KB.
 */
package com.miteto.cutin.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class ItemCacheLru extends LruCache<String, CacheItem> {

    ItemCacheLru(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, CacheItem value) {
        return entrySizeKb(key, value);
    }

    /**
     * The text is ignored, and value.bitmap must be set because it is dereferenced here. Division
     * rounds down, so 40000 bytes gives 39 KB. The pre-HONEYCOMB_MR1 branch uses row bytes times
     * height in place of getByteCount.
     */
    protected int entrySizeKb(String key, CacheItem value) {
        Bitmap bitmap = value.bitmap;
        int sizeKb;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            sizeKb = bitmap.getByteCount() / 1024;
        } else {
            sizeKb = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }
        return sizeKb;
    }
}
