package com.miteto.cutin.adapter.base;

import android.view.View;

/**
 * 項目内のクリックリスナ
 */
public interface ItemClickListener {

    public void onItemClick2(int type, View target, ListItem owner);
}
