package com.miteto.cutin.playlist;

import android.database.Cursor;

import com.miteto.cutin.util.ResultCallback;

import java.util.ArrayList;

/** リスト画面に更新されたデータ(カーソル)がわたってくる */
class RefreshCallback implements ResultCallback {
    final DelayedRefresh outer;

    RefreshCallback(DelayedRefresh outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Object o) {
        // Expects a Cursor or null. Any other type throws ClassCastException.
        handleCursor((Cursor) o);
    }

    public void handleCursor(Cursor res) {
        // The result can arrive after the fragment is detached. In that case the list is left
        // untouched.
        if(outer.owner.isAdded()) {
            ArrayList list = outer.owner.convertCursor(res);
            outer.owner.setItems(list);
        }
    }
}
