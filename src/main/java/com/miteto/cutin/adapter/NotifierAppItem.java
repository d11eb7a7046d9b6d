/*
 * Shows one installed app as a checkable grid cell with its icon above its label. Cells are
 * recycled, so each view is tagged with the package it shows, and getView rebinds only when the
 * tag differs. A rebind takes icon and label from ItemCache when present; otherwise it blanks the
 * cell and posts AppIconLoader to the background handler. postBind carries a loaded result back as
 * an IconApplier posted to getHandler.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ListItem;
import com.miteto.cutin.cache.BitmapDisplayDrawable;
import com.miteto.cutin.cache.CacheItem;
import com.miteto.cutin.cache.ItemCache;

public class NotifierAppItem extends ListItem {
    /**
     * Public and also set by setChecked; getView copies it to the view every time, even when the
     * app binding is skipped.
     */
    public boolean checked = false;
    /**
     * Static and shared by all cells; prepareStatics fills it once and later contexts do not
     * change it.
     */
    static Rect iconBounds;
    final public ResolveInfo resolveInfo;
    private static Drawable emptyIcon;
    /**
     * Must be set with setBackgroundHandler before any cell misses the cache, since bindApp posts
     * the load to it.
     */
    private Handler backgroundHandler;

    final PackageManager packageManager;

    public static void prepareStatics(Context context) {
        if (iconBounds == null) {
            int s = dp(context.getResources(), 48);
            iconBounds = new Rect(0, 0, s, s);
        }
        // Created after iconBounds because its bounds copy that rectangle, keeping blank cells the
        // same height as loaded ones.
        if (emptyIcon == null) {
            emptyIcon = new ColorDrawable(Color.TRANSPARENT);
            emptyIcon.setBounds(iconBounds);
        }
    }

    public NotifierAppItem(Context context, ResolveInfo resolveInfo) {
        packageManager = context.getPackageManager();
        this.resolveInfo = resolveInfo;
        prepareStatics(context);
    }

    public void setBackgroundHandler(Handler handler) {
        this.backgroundHandler = handler;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_grid_notifier_app;
    }

    @Override
    public View getView(LayoutInflater inflater, Context context,
            View convertView, ViewGroup parent) {

        CheckedTextView view = (CheckedTextView) super.getView(inflater,
                context, convertView, parent);
        view.setChecked(checked);
        bindApp(view, resolveInfo.activityInfo.applicationInfo.packageName);
        return view;
    }

    void bindApp(TextView view, String packageName) {
        // Skipping when the tag matches avoids reloading a recycled view that already shows this
        // package.
        if (!isTagMatching(view, packageName)) {
            // The tag is set before any load starts, so another getView for the same package while
            // the load is pending posts nothing more.
            setAppTag(view, packageName);
            CacheItem item = ItemCache.getInstance().get(packageName);
            if (item != null) {
                BitmapDisplayDrawable icon = new BitmapDisplayDrawable(
                        item.bitmap);
                // On a cache hit the text comes from the cache entry, not from resolveInfo.
                showIconAndText(view, item.text, icon);
            } else {
                // Blanking first stops a recycled view from showing the previous app's icon and
                // label until the load finishes.
                clearIcon(view);

                backgroundHandler
                        .post(new AppIconLoader(this, view, packageName));
            }
        }
    }

    void postBind(TextView view, String packageName, Drawable icon,
            CharSequence label) {
        getHandler().post(
                new IconApplier(this, view, packageName, icon, label));
    }

    /**
     * UIスレッドから呼び出すこと
     */
    void showIconAndText(TextView view, CharSequence text, Drawable icon) {
        // Bounds are needed because setCompoundDrawables does not size the drawable itself.
        icon.setBounds(iconBounds);
        view.setCompoundDrawables(null, icon, null, null);
        view.setText(text);
    }

    /**
     * UIスレッドから呼び出すこと
     */
    void clearIcon(TextView view) {
        view.setCompoundDrawables(null, emptyIcon, null, null);
        view.setText(null);
    }

    boolean isTagMatching(View view, String packageName) {
        Object tag = view.getTag(R.id.tag_app);
        // True only for a String tag equal to packageName; a missing or non-String tag counts as
        // no match.
        return (tag != null && tag instanceof String && packageName
                .equals(((String) tag)));
    }

    void setAppTag(View view, String packageName) {
        view.setTag(R.id.tag_app, packageName);
    }
}
