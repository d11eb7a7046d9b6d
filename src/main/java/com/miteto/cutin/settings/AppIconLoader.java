package com.miteto.cutin.settings;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.miteto.cutin.cache.CacheItem;
import com.miteto.cutin.cache.ItemCache;

/**
 * Caches one package's icon bitmap and label in ItemCache, keyed by package name.
 */
class AppIconLoader implements Runnable {
    final AppPickerFragment2 picker;
    final ResolveInfo info;
    final PackageManager manager;
    final String packageName;
    AppIconLoader(AppPickerFragment2 picker, ResolveInfo info, PackageManager manager, String packageName) {
        this.picker = picker;
        this.info = info;
        this.manager = manager;
        this.packageName = packageName;
    }
    @Override
    public void run() {
        CacheItem cache = new CacheItem();
        // Requires the loaded icon to be a BitmapDrawable. Any other type throws
        // ClassCastException before anything is put in the cache.
        Bitmap icon = ((BitmapDrawable)this.info.loadIcon(this.manager)).getBitmap();
        CharSequence label = this.info.loadLabel(this.manager);
        cache.bitmap = icon;
        cache.text = label;
        ItemCache.getInstance().put(this.packageName, cache);
    }

}
