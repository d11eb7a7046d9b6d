/*
 * Runnable that ListItem.loadIconForPackage starts on its own Thread. It fetches the service icon
 * for the path and writes a bitmap of it to the shared BitmapCache under that path. It then posts
 * an IconDeliverTask to the owner's Handler, so the drawable is shown through ListItem.showIcon.
 */
package com.miteto.cutin.adapter.base;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.miteto.cutin.cache.BitmapCache;
import com.miteto.cutin.util.ServiceUtil;

/**
 * パッケージのアイコンを読み込み、キャッシュするタスク。
 *
 */
class IconLoadTask implements Runnable {

    final ListItem owner;
    final PackageManager manager;
    final String path;
    final ImageView view;
    final boolean animate;

    IconLoadTask(ListItem owner, PackageManager manager, String path, ImageView view, boolean animate) {
        this.owner = owner;
        this.manager = manager;
        this.path = path;
        this.view = view;
        this.animate = animate;
    }

    /**
     * アイコンを取得して表示する。
     *
     */
    @Override
    public void run() {

        // 取りだし
        Drawable drawable = ServiceUtil.getServiceIcon(this.manager, this.path);

        // A null icon is not cached but is still posted, so showIcon sets a null drawable. The
        // post is made on owner.handler directly, so setHandler must have been called first.
        if (drawable != null) {

            // キャッシュに保存
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                BitmapCache.getInstance().writeBitmap(this.path, bitmap);

            } else {
                // 48dpにリサイズする
                int base = ListItem.dp(view.getResources(), 48);
                Bitmap bitmap = Bitmap.createBitmap(base, base, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                BitmapCache.getInstance().writeBitmap(this.path, bitmap);
            }
        }

        // 表示
        owner.handler.post(new IconDeliverTask(this, drawable));
    }
}
