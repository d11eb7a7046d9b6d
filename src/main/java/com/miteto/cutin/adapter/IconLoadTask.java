/*
 * Runnable posted to NotifierAppsItem's background handler that looks up a package's icon through
 * the owner's PackageManager. It hands the result, or null if the package is not installed, to
 * owner.showIcon, which posts an IconApplyTask to apply it.
 */
package com.miteto.cutin.adapter;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class IconLoadTask implements Runnable {
    final NotifierAppsItem owner;
    final String packageName;
    final ImageView view;

    IconLoadTask(NotifierAppsItem owner, String packageName, ImageView view) {
        this.owner = owner;
        this.packageName = packageName;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // owner.packageManager is set only by configure, so configure must run before this
            // task.
            Drawable icon = owner.packageManager.getApplicationIcon(packageName);
            owner.showIcon(view, icon);
        } catch (PackageManager.NameNotFoundException e) {
            owner.showIcon(view, null);
            e.printStackTrace();
        }
    }
}
