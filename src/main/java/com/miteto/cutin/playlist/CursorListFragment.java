/*
 * Base for lists that load playlist rows from the content provider and show each row as a
 * PlaylistDialogBinder. loadItems shows the loading state and queries at once, refreshDelayed
 * posts a DelayedRefresh to query later, and both results pass through convertCursor.
 */
package com.miteto.cutin.playlist;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;

import com.miteto.cutin.adapter.PlaylistDialogBinder;
import com.miteto.cutin.adapter.base.ItemClickListener;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.db.AsyncContentRequest;
import com.miteto.cutin.playlist.base.ListFragment;

import java.util.ArrayList;

abstract public class CursorListFragment
        extends ListFragment
        implements ItemClickListener {

    protected void refreshDelayed(long delay) {
        fadeOutEmpty();
        // Posted on the fragment's handler, so the query starts after delay milliseconds and only
        // if the fragment is still attached then.
        getHandler().postDelayed(new DelayedRefresh(this), delay);
    }

    protected void loadItems() {
        showLoading();
        AsyncContentRequest request = new AsyncContentRequest(this);
        request.setQueryArgs(Playlist.getColumns(), null, null, null);
        request.query(Playlist.contentUri, new ItemsCallback(this));
    }

    /**
     * DBのカーソルから PlaylistDialogBinder のリストを生成する
     */
    ArrayList convertCursor(Cursor cursor) {
        FragmentActivity act = getActivity();
        ArrayList list = new ArrayList();
        // A null cursor gives an empty list; a non-null one is closed after all its rows are read.
        if(cursor != null) {
            while(cursor.moveToNext()) {
                Playlist data = Playlist.fromCursor(cursor);
                PlaylistDialogBinder binder = new PlaylistDialogBinder(act, data);
                binder.setListener(this);
                list.add(binder);
            }
            cursor.close();
        }
        return list;
    }
}
