/*
 * The row's root view is itself the label TextView, so a layout whose root is another view type
 * makes this cast throw.
 */
package com.miteto.cutin.adapter;

import android.view.View;
import android.widget.TextView;

import com.miteto.cutin.adapter.base.ItemHolder;

public class ExtensionTriggerHolder extends ItemHolder {
    final public TextView label;

    public ExtensionTriggerHolder(View view) {
        super(view);
        label = (TextView) view;
    }
}
