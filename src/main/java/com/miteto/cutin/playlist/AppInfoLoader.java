package com.miteto.cutin.playlist;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.services.intents.FireIntents;

class AppInfoLoader implements Runnable {
    final PlaylistFragment2 fragment;
    final Playlist appInfo;

    AppInfoLoader(PlaylistFragment2 fragment, Playlist appInfo) {
        this.fragment = fragment;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        // Picks a cut-in for the playlist's rowId. The launch is then posted to the fragment's
        // handler and runs on that handler's thread.
        PlayItem iconInfo = FireIntents.pickCutin(fragment.getActivity(), appInfo.rowId, true);
        fragment.getHandler().post(new PlaylistLauncher(this, iconInfo));
    }
}
