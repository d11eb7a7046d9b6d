/*
 * First stage of CutinTargetListFragment's loading. It turns the playlist cursor into
 * PlaylistBinder rows in the shared list and puts a header in front. It then starts the app query
 * with the same list and start time.
 */
package com.miteto.cutin.settings;

import android.database.Cursor;

import com.miteto.cutin.R;
import com.miteto.cutin.adapter.PlaylistBinder;
import com.miteto.cutin.adapter.SectionUnderlineItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.util.ResultCallback;

import java.util.List;

class PlaylistCursorCallback implements ResultCallback {
    final CutinTargetListFragment owner;
    final List items;
    final long timestamp;

    PlaylistCursorCallback(CutinTargetListFragment owner,
            List items, long timestamp) {
        this.owner = owner;
        this.items = items;
        this.timestamp = timestamp;
    }

    @Override
    public void onResult(Object result) {
        Cursor cursor = (Cursor) result;
        readPlaylists(cursor);
    }

    public void readPlaylists(Cursor cursor) {
        // When the owner is detached, the cursor is still closed and the chain stops.
        if (owner.isAdded()) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Unable load playlist which include 0 items.
                    Playlist playlist = Playlist.fromCursor(cursor);
                    PlaylistBinder binder = new PlaylistBinder(playlist);
                    items.add(binder);
                }
                // Closed after the last row is read and before the app stage starts.
                cursor.close();
                // Add header.
                if (items.size() > 0) {
                    String header = owner.getString(R.string.playlist);
                    int defPos = 0;
                    // Inserted at index 0 after the rows, so the header sits above the playlists.
                    // An empty cursor adds no header here, and AppListCallback then adds none for
                    // the apps either.
                    items.add(defPos, new SectionUnderlineItem(header));
                }
                ResultCallback appCallback = owner
                        .createAppCallback(items);
                owner.loadApps(appCallback, timestamp);
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }
}
