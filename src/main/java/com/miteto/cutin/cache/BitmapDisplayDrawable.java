package com.miteto.cutin.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Shows a bitmap taken from the caches. It never recycles the bitmap, which the caches still hold.
 */
public class BitmapDisplayDrawable extends BitmapDrawable {

    @SuppressWarnings("deprecation")
    public BitmapDisplayDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
