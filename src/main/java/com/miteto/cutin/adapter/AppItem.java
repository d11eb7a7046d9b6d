/*
 * Renders an installed app, given as a ResolveInfo, as a single TextView row with its label and an
 * icon on the left. All instances share one static icon size computed on first use, so icons line
 * up whatever their own size.
 */
package com.miteto.cutin.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ListItem;

public class AppItem extends ListItem {
    final public ResolveInfo resolveInfo;
    /**
     * Shared by every AppItem; prepareIconBounds sets it once and never resizes it, so the first
     * Context's resources decide the size.
     */
    private static Rect iconBounds;
    private final PackageManager packageManager;

    public static void prepareIconBounds(Context context) {
        if (iconBounds == null) {
            int s = dp(context.getResources(), 48);
            iconBounds = new Rect(0, 0, s, s);
        }
    }

    public AppItem(Context context, ResolveInfo info) {
        packageManager = context.getPackageManager();
        resolveInfo = info;
        prepareIconBounds(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_dialog_cutin_app;
    }

    @Override
    public View getView(LayoutInflater inflater, Context context,
            View convertView, ViewGroup parent) {

        // The row layout's root must be a TextView, otherwise this cast throws ClassCastException.
        TextView view = (TextView) super.getView(inflater, context,
                convertView, parent);
        view.setText(resolveInfo.loadLabel(packageManager));
        Drawable icon = resolveInfo.loadIcon(packageManager);
        // setCompoundDrawables draws the icon with its current bounds, so the shared square is
        // applied first; a fresh drawable's bounds are empty and it would not show.
        icon.setBounds(iconBounds);
        view.setCompoundDrawables(icon, null, null, null);

        return view;
    }

}
