/*
 * Binds one AppInfo into an app dialog row. The base binder asks for the layout and a holder, then
 * bind casts that holder to AppDialogHolder and fills in the info's title and the image at its
 * URL.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemBinder;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.ranking.RankingFetcher;
import com.miteto.cutin.ranking.model.AppInfo;

public class AppDialogItem extends ItemBinder {

    final public AppInfo appInfo;
    private RankingFetcher iconLoader;

    /**
     * The context argument is not stored; only the loader and the info are kept for later binds.
     */
    public AppDialogItem(Context context, RankingFetcher iconLoader,
            AppInfo appInfo) {
        super();
        this.iconLoader = iconLoader;
        this.appInfo = appInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.crb_cutin_app_dialog_item;
    }

    @Override
    protected void bind(ItemHolder holder, Context context,
            LayoutInflater inflater) {
        bindHolder((AppDialogHolder) holder, context, inflater);
    }

    @Override
    protected ItemHolder createHolder(View view) {
        return newHolder(view);
    }

    protected AppDialogHolder newHolder(View view) {
        return new AppDialogHolder(view);
    }

    protected void bindHolder(AppDialogHolder holder, Context context,
            LayoutInflater inflater) {
        holder.label.setText(appInfo.title);
        // Image loading is left to the RankingFetcher, which receives the target view and the URL
        // from appInfo.
        iconLoader.loadImage(holder.icon, appInfo.imageUrl);
    }

}
