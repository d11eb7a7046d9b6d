/*
 * Runnable that applies a loaded app icon to an ImageView; a null icon, as IconLoadTask passes
 * when the package is not found, hides the view entirely instead of leaving an empty slot.
 */
package com.miteto.cutin.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class IconApplyTask implements Runnable {
    final NotifierAppsItem owner;
    final Drawable icon;
    final ImageView view;

    IconApplyTask(NotifierAppsItem owner, Drawable icon, ImageView view) {
        this.owner = owner;
        this.icon = icon;
        this.view = view;
    }

    @Override
    public void run() {
        if (icon == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setImageDrawable(icon);
        }
    }
}
