package com.miteto.cutin.playlist;

import android.content.Intent;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.services.intents.FireIntents;
import com.miteto.cutin.trigger.SpecialTrigger;

class PlaylistLauncher implements Runnable {
    final AppInfoLoader loader;
    final PlayItem iconInfo;

    PlaylistLauncher(AppInfoLoader loader, PlayItem iconInfo) {
        this.loader = loader;
        this.iconInfo = iconInfo;
    }

    @Override
    public void run() {
        // iconInfo is null when no cut-in was picked. The fragment may have been detached since
        // the post, in which case getActivity() would be null.
        if(iconInfo != null && loader.fragment.isAdded()) {
            Intent i = FireIntents.createFireIntent(loader.fragment.getActivity(), iconInfo.cutinAction, iconInfo.cutinId, SpecialTrigger.DEMO_PLAYLIST);
            // createFireIntent may return null, and then nothing starts.
            if(i != null)
                loader.fragment.manager.start(i);
        }
    }
}
