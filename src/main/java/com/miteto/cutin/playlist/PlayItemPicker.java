/*
 * Picks a cut-in from the playlist by its row id, then posts a PlaylistLauncher with the result to
 * the fragment's handler, so the launch runs on that handler's thread.
 */
package com.miteto.cutin.playlist;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.services.intents.FireIntents;

class PlayItemPicker implements Runnable {
    final PlaylistsFragment fragment;
    final Playlist playlist;

    PlayItemPicker(PlaylistsFragment fragment, Playlist playlist) {
        this.fragment = fragment;
        this.playlist = playlist;
    }

    @Override
    public void run() {
        PlayItem playItem = FireIntents.pickCutin(fragment.getActivity(), playlist.rowId, true);
        fragment.getHandler().post(new PlaylistLauncher(this, playItem));
    }
}
