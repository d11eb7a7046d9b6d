/*
 * Base row holder; its constructor stores itself as the view's tag for reuse.
 */
package com.miteto.cutin.adapter.base;

import android.view.View;

/**
 * ListViewTypeに対応するViewsを保持する。
 */
public class ItemHolder {

    public final View view;

    public ItemHolder(View view) {
        this.view = view;
        view.setTag(this);
    }
}
