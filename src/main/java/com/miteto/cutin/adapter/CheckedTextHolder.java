/*
 * Keeps the row's CheckedTextView, found under the platform id text1, so binders such as
 * BasicTriggerItem can set its text, icon and check state.
 */
package com.miteto.cutin.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import com.miteto.cutin.adapter.base.ItemHolder;
import com.miteto.cutin.util.ViewUtil;

public class CheckedTextHolder extends ItemHolder {

    final public CheckedTextView checkedText;

    public CheckedTextHolder(View view) {
        super(view);
        checkedText = ViewUtil.findView(view, android.R.id.text1);
    }
}
