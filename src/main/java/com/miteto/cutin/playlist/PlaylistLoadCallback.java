package com.miteto.cutin.playlist;

import com.miteto.cutin.util.ResultCallback;

/** Hands a query of the playlist screen to its owner: the playlist row, or its items. */
class PlaylistLoadCallback implements ResultCallback {
    final PlaylistEditFragment owner;
    final boolean items;

    PlaylistLoadCallback(PlaylistEditFragment owner, boolean items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onResult(Object result) {
        if (items) {
            owner.showItems(result);
        } else {
            owner.showPlaylist(result);
        }
    }
}
