/*
 * Holds the icon and label views of one app dialog row, looked up once from the row view so each
 * bind can reach them without searching again.
 */
package com.miteto.cutin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.util.ViewUtil;

public class AppDialogHolder extends ItemHolder {

    final public ImageView icon;
    final public TextView label;

    public AppDialogHolder(View view) {
        super(view);
        icon = ViewUtil.findView(view, R.id.image1);
        label = ViewUtil.findView(view, R.id.text1);
    }
}
