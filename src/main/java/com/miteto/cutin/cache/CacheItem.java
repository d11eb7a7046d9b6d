/*
 * Pairs a bitmap with a text for ItemCache; only the bitmap counts toward the cache size.
 */
package com.miteto.cutin.cache;

import android.graphics.Bitmap;

/**
 * キャッシュアイテムです。
 */
public class CacheItem {
    public Bitmap bitmap;
    public CharSequence text;
}
