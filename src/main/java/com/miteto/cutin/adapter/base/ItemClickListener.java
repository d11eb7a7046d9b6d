/*
 * Callback for typed clicks inside a row, together with the reporting item.
 */
package com.miteto.cutin.adapter.base;

import android.view.View;

/**
 * 項目内のクリックリスナ
 */
public interface ItemClickListener {

    public void onItemViewClick(int type, View target, ListItem owner);
}
