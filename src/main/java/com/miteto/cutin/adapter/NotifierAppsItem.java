/*
 * Extends the cut-in setting card for the notification trigger with a row of icons for the
 * notifying apps. configure supplies the PackageManager and package list and sizes the row to the
 * screen. bindHolder then adds up to maxIcons icon views, each loaded by an IconLoadTask posted to
 * the background handler, whose result goes to showIcon to be posted as an IconApplyTask to
 * getHandler.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.g.CutinInfo;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.trigger.SystemTrigger;
import com.miteto.cutin.util.DisplayUtil;
import com.miteto.cutin.util.DrawableCache;
import com.b.a.a.a_2;

public class NotifierAppsItem extends CutinSettingItem {

    PackageManager packageManager;
    private String packages[];
    /**
     * Used until configure replaces it with the width-based count.
     */
    private int maxIcons = 6;

    private Handler backgroundHandler;

    public NotifierAppsItem(Context context, CutinInfo cutin, Playlist playlist) {
        super(context, SystemTrigger.NOTIFICATION, cutin, playlist);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_settings_notification_cutin;
    }

    @Override
    protected void bind(ItemHolder holder, Context context,
            LayoutInflater inflater) {
        bindHolder((CutinSettingHolder) holder, context, inflater);
    }

    @Override
    protected ItemHolder createHolder(View view) {
        return newHolder(view);
    }

    @Override
    protected CutinSettingHolder newHolder(View view) {
        CutinSettingHolder holder = new NotifierAppsHolder(view);
        a_2 background = (a_2) DrawableCache
                .getCutinIcon(view.getContext());
        holder.playlistIcon.setBackgroundDrawable(background);
        return holder;
    }

    /**
     * configure must run before a bind so packageManager is ready for IconLoadTask; packages may
     * be null, which shows the empty text instead of icons.
     */
    public void configure(Context context, PackageManager packageManager,
            String packages[]) {
        this.packageManager = packageManager;
        this.packages = packages;
        Resources r = context.getResources();
        // Fits icons 46 units apart into the screen width less 32, and integer division truncates:
        // a 1080 px width with 32 and 46 converting to 96 and 138 px gives 984 / 138 = 7.
        maxIcons = (DisplayUtil.getScreenSize(context).x - DisplayUtil.dpToPx(
                r, 32)) / DisplayUtil.dpToPx(r, 46);
    }

    @Override
    protected void bindHolder(CutinSettingHolder holder, Context context,
            LayoutInflater inflater) {
        // The base bind runs first so the trigger, cut-in and playlist views are set before the
        // apps row.
        super.bindHolder(holder, context, inflater);
        NotifierAppsHolder appsHolder = (NotifierAppsHolder) holder;
        appsHolder.emptyText.setOnClickListener(this);
        appsHolder.appsFrame.setOnClickListener(this);
        // The title consumes all touches through the inherited onTouch, like the trigger name.
        appsHolder.title.setOnTouchListener(this);

        if (packages == null) {
            appsHolder.emptyText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the frame's space in the layout while the empty
            // text shows.
            appsHolder.appsFrame.setVisibility(View.INVISIBLE);
        } else {
            appsHolder.appsFrame.setVisibility(View.VISIBLE);
            appsHolder.emptyText.setVisibility(View.GONE);
            // A recycled holder may still hold the previous bind's icons, so they are removed
            // before new ones are added.
            appsHolder.appsFrame.removeAllViews();
            int length = packages.length;

            // Stops at whichever is smaller, the package count or maxIcons, e.g. 10 packages with
            // maxIcons 7 show the first 7.
            for (int i = 0; i < length && i < maxIcons; i++) {
                String packageName = packages[i];
                ImageView icon = (ImageView) inflater.inflate(
                        R.layout.item_card_trigger_notification_child_app,
                        appsHolder.appsFrame, false);
                loadIconAsync(icon, packageName);
                appsHolder.appsFrame.addView(icon);
            }
        }

    }

    void loadIconAsync(ImageView icon, String packageName) {
        // backgroundHandler must be set through setBackgroundHandler before binding a non-null
        // package list.
        backgroundHandler.post(new IconLoadTask(this, packageName, icon));
    }

    void showIcon(ImageView imageView, Drawable icon) {
        getHandler().post(new IconApplyTask(this, icon, imageView));
    }

    public void setBackgroundHandler(Handler backgroundHandler) {
        this.backgroundHandler = backgroundHandler;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for the card's cut-in areas; the ids checked below differ
        // from its ids, so only one of them reports for a given view.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.notifierAppsEmptyText:
        case R.id.notifierAppsFrame:
            notifyClick(11, v,
                    this);
            break;
        }
    }

}
