/*
 * Holds CacheItem entries in one LRU store keyed by string, with a budget of half the heap limit
 * in kilobytes; ItemCacheLru weighs each entry.
 */
package com.miteto.cutin.cache;

import android.support.v4.util.LruCache;

public class ItemCache {
    private static ItemCache instance;
    private LruCache<String, CacheItem> cache;

    /**
     * シングルトン
     */
    public static ItemCache getInstance() {
        if (instance == null) {
            instance = new ItemCache();
        }
        return instance;
    }

    /**
     * Example: a heap limit of 65536 KB gives a budget of 32768 KB, which is matched against the
     * KB sizes from ItemCacheLru.
     */
    public ItemCache() {
        long maxBytes = Runtime.getRuntime().maxMemory();
        int maxKb = (int) (maxBytes / 1024);
        int cacheSize = (maxKb * 50) / 100;
        cache = new ItemCacheLru(cacheSize);
    }

    /**
     * Returns null for a missing or evicted key.
     */
    public CacheItem get(String key) {
        return cache.get(key);
    }

    public void put(String key, CacheItem value) {
        cache.put(key, value);
    }
}
