/*
 * Runnable that does nothing unless owner.isTagMatching(view, key) returns true at run time. When
 * it does, it loads an app's icon and label through the owner's resolveInfo and packageManager. It
 * stores a bitmap of the icon together with the label in the shared ItemCache under the key. It
 * then passes the original drawable and the label to owner.postBind.
 */
package com.miteto.cutin.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.miteto.cutin.cache.CacheItem;
import com.miteto.cutin.cache.ItemCache;

/**
 * アプリのアイコンとラベルを読み込み、キャッシュして表示するタスク。
 *
 */
class AppIconLoader implements Runnable {

    final NotifierAppItem owner;
    final TextView view;
    final String key;

    AppIconLoader(NotifierAppItem owner, TextView view, String key) {
        this.owner = owner;
        this.view = view;
        this.key = key;
    }

    @Override
    public void run() {
        if (owner.isTagMatching(view, key)) {
            // 取りだし
            CacheItem cached = new CacheItem();
            Drawable icon = owner.resolveInfo.loadIcon(owner.packageManager);
            Bitmap bitmap = null;
            if (icon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable)icon).getBitmap();
            } else {
                // An icon that is not a BitmapDrawable is drawn into a new ARGB_8888 bitmap sized
                // to NotifierAppItem.iconBounds, so the cache always gets a Bitmap; postBind still
                // receives the original drawable.
                int width = NotifierAppItem.iconBounds.width();
                int height = NotifierAppItem.iconBounds.height();
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, width, height);
                icon.draw(canvas);
            }
            CharSequence label = owner.resolveInfo.loadLabel(owner.packageManager);
            // キャッシュして表示
            cached.bitmap = bitmap;
            cached.text = label;
            ItemCache.getInstance().put(key, cached);
            owner.postBind(view, key, icon, label);
        }
    }
}
