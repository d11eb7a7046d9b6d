/*
 * Caches a section header's label, icon and the separate touch area that receives clicks, found
 * once so ExtensionSectionItem can bind them directly.
 */
package com.miteto.cutin.adapter;

import android.view.View;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.util.ViewUtil;

public class ExtensionSectionHolder extends ItemHolder {
    public final TextView label;
    public final View icon;
    public final View touchArea;

    public ExtensionSectionHolder(View view) {
        super(view);
        label = ViewUtil.findView(view, R.id.text1);
        touchArea = ViewUtil.findView(view, R.id.iconTouch);
        icon = ViewUtil.findView(view, R.id.icon);
    }
}
