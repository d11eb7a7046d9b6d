/*
 * Runnable posted by refreshDelayed that re-runs the playlist query and sends the cursor to
 * RefreshCallback.
 */
package com.miteto.cutin.playlist;

import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.db.AsyncContentRequest;

/** DBから一覧の情報を再取得する */
class DelayedRefresh implements Runnable {
    final CursorListFragment owner;

    DelayedRefresh(CursorListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The fragment may have been detached during the delay, and then no query is made.
        if(owner.isAdded()) {
            AsyncContentRequest request = new AsyncContentRequest(owner);
            request.setQueryArgs(Playlist.getColumns(), null, null, null);
            request.query(Playlist.contentUri, new RefreshCallback(this));
        }
    }
}
