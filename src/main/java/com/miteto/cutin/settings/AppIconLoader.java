/*
 * Loads one launcher activity's icon and label through the PackageManager and stores both in the
 * shared ItemCache under the application package name, so later lookups need not load them again.
 * It is a Runnable that preloadIcons posts to a background Handler, one for each package not yet
 * cached.
 */
package com.miteto.cutin.settings;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.miteto.cutin.cache.CacheItem;
import com.miteto.cutin.cache.ItemCache;

class AppIconLoader implements Runnable {
    final NotifierAppPickerFragment picker;
    final ResolveInfo info;
    final PackageManager manager;
    final String packageName;
    AppIconLoader(NotifierAppPickerFragment picker, ResolveInfo info, PackageManager manager, String packageName) {
        this.picker = picker;
        this.info = info;
        this.manager = manager;
        this.packageName = packageName;
    }
    @Override
    public void run() {
        CacheItem cache = new CacheItem();
        // An icon that is not a BitmapDrawable is drawn into a bitmap of the icon bounds (48dp).
        Drawable loaded = this.info.loadIcon(this.manager);
        Bitmap icon;
        if (loaded instanceof BitmapDrawable) {
            icon = ((BitmapDrawable)loaded).getBitmap();
        } else {
            // Converts 48dp to pixels, rounding to the nearest pixel: a density of 1.33 gives
            // 63.84 + 0.5 = 64.34, truncated to 64.
            int size = (int) (Resources.getSystem().getDisplayMetrics().density * 48 + 0.5f);
            icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            loaded.setBounds(0, 0, size, size);
            loaded.draw(new Canvas(icon));
        }
        CharSequence label = this.info.loadLabel(this.manager);
        cache.bitmap = icon;
        cache.text = label;
        // The key is the application package name, the same key preloadIcons checks before posting
        // a loader.
        ItemCache.getInstance().put(this.packageName, cache);
    }

}
