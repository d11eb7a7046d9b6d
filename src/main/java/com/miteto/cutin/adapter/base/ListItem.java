/*
 * Base class for list rows. getView inflates getLayoutId's layout when no recycled view is given.
 * Clicks go to an optional ItemClickListener. Icons for a package path come from BitmapCache or
 * from an IconLoadTask thread. The ImageView's tag holds the path it should show, so a result that
 * arrives later through the Handler is applied only while the tag still matches.
 */
package com.miteto.cutin.adapter.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.miteto.cutin.cache.BitmapCache;
import com.miteto.cutin.cache.BitmapDisplayDrawable;
import com.miteto.cutin.g.CutinInfo;
import com.miteto.cutin.g.PlayItem;

/**
 * ListView項目の最上位クラス。
 * 描画アイテムと情報との関連付けラッパー。
 *
 */
public abstract class ListItem {

    /**
     * Set through setHandler; IconLoadTask posts results here, and because showIcon changes the
     * ImageView, the Handler must run on the views' thread.
     */
    Handler handler;

    /**
     * 項目ビューを取得する。
     * convertViewがnullの場合はレイアウトから生成する。
     *
     */
    public View getView(LayoutInflater inflater, Context context, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(getLayoutId(), parent, false);
        }
        return view;
    }

    public boolean isSelectable() {
        return true;
    }


    /* ハンドラ管理
     */

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected Handler getHandler() {
        return this.handler;
    }


    /* ヘルパメソッド
     * 以下を実装するとよい
     */

    protected void clearIcon(ImageView imageView) {
        // A fixed string tag makes the next request for a real path reload it, and makes showIcon
        // drop any pending delivery for another path.
        imageView.setTag("empty");
    }

    /**
     * リストのアイテムにアイコン設定をする。
     * 画面スクロール中、アイテムタグがtargetのものと変化してしまってるかもしれないので
     * アイコンを表示する前に一致するものがあるか確認する
     *
     */
    protected void loadIconFromItem(PackageManager packageManager, ImageView imageView, CutinInfo cutinInfo) {
        this.loadIconForPackage(packageManager, imageView, cutinInfo.action, true);
    }

    /**
     * リストのアイテムにアイコン設定をする。
     * 画面スクロール中、アイテムタグがtargetのものと変化してしまってるかもしれないので
     * アイコンを表示する前に一致するものがあるか確認する
     *
     */
    protected void loadIconFromPlayItem(PackageManager packageManager, ImageView imageView, PlayItem playItem) {
        this.loadIconForPackage(packageManager, imageView, playItem.cutinAction, true);
    }

    /**
     * リストのアイテムにアイコン設定をする。
     * 画面スクロール中、アイテムタグがtargetのものと変化してしまってるかもしれないので
     * アイコンを表示する前に一致するものがあるか確認する
     *
     */
    protected void loadIconForPackage(PackageManager packageManager, ImageView imageView, String packagePath, boolean animate) {
        String target = packagePath;
        Object path = imageView.getTag();

        // If the tag already equals the path, nothing is done, so rebinding a row for the same
        // path never starts a second load.
        if (path == null || !path.equals(target)) {
            // アイコンを監視する
            imageView.setTag(target);

            // キャッシュから取得
            Bitmap bitmap = BitmapCache.getInstance().readBitmap(target);

            // キャッシュが存在すれば表示
            if (bitmap != null) {
                // A cache hit is shown at once, without the fade animation.
                imageView.setImageDrawable(new BitmapDisplayDrawable(bitmap));

            } else {
                // キャッシュに存在しない場合、アイコン読込み処理を実行してアイコンをセット
                // (ただし、既に値は存在する可能性があるのでターゲットが存在するかどうか確認)
                imageView.setImageBitmap(null);
                // The image was cleared just before so that a recycled row does not show the
                // previous item's icon while the thread runs. If the row is rebound meanwhile, its
                // new tag makes showIcon ignore this result.
                new Thread(new IconLoadTask(this, packageManager, target, imageView, animate)).start();
            }
        }
    }

    /**
     * アイコンを表示する。
     */
    protected void showIcon(ImageView imageView, Drawable drawable, String target, boolean animate) {
        Object path = imageView.getTag();

        // A null tag also passes, so a view that was never given a path accepts the drawable.
        if (path == null || path.equals(target)) {
            imageView.setImageDrawable(drawable);

            if (animate) {
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(200);
                imageView.startAnimation(anim);
            }
        }
    }

    protected static int dp(Resources resource, int dp) {
        float density = resource.getDisplayMetrics().density;
        // Rounds half up: at density 1.5, 25dp gives 37.5 + 0.5 = 38.0, which truncates to 38.
        return (int) (density * dp + 0.5f);
    }


    /* abstract
     * 必ず実装
     */

    protected abstract int getLayoutId();


    /* 
     * イベント関連
     */
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    protected void notifyClick(int type, View target, ListItem owner) {
        // Clicks are dropped when no listener has been set.
        if (this.listener != null) {
            this.listener.onItemViewClick(type, target, owner);
        }
    }
}
