/*
 * Receives the cursor from a DelayedRefresh and, while the fragment is attached, passes the
 * converted rows to setItems without showing the loading state first.
 */
package com.miteto.cutin.playlist;

import android.database.Cursor;

import com.miteto.cutin.util.ResultCallback;

import java.util.ArrayList;

/** リスト画面に更新されたデータ(カーソル)がわたってくる */
class RefreshCallback implements ResultCallback {
    final DelayedRefresh refresh;

    RefreshCallback(DelayedRefresh refresh) {
        this.refresh = refresh;
    }

    @Override
    public void onResult(Object result) {
        handleCursor((Cursor) result);
    }

    public void handleCursor(Cursor cursor) {
        if(refresh.owner.isAdded()) {
            ArrayList list = refresh.owner.convertCursor(cursor);
            refresh.owner.setItems(list);
        }
    }
}
