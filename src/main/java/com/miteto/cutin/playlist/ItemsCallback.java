package com.miteto.cutin.playlist;

import android.database.Cursor;

import com.miteto.cutin.util.ResultCallback;

import java.util.ArrayList;

/** リスト画面に読み込まれたデータ(カーソル)がわたってくる */
class ItemsCallback implements ResultCallback {
    final CursorListFragment owner;

    ItemsCallback(CursorListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object o) {
        // Expects a Cursor or null. Any other type throws ClassCastException.
        handleCursor((Cursor)o);
    }

    public void handleCursor(Cursor res) {
        // The query can finish after the fragment is detached. In that case the list is left
        // untouched and the cursor is closed.
        if(owner.isAdded()) {
            ArrayList list = owner.convertCursor(res);
            owner.setItems(list);
        } else if(res != null) {
            res.close();
        }
    }
}
