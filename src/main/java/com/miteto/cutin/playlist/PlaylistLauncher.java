package com.miteto.cutin.playlist;

import android.content.Intent;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.services.intents.FireIntents;
import com.miteto.cutin.trigger.SpecialTrigger;

class PlaylistLauncher implements Runnable {
    final PlayItemPicker picker;
    final PlayItem playItem;

    PlaylistLauncher(PlayItemPicker picker, PlayItem playItem) {
        this.picker = picker;
        this.playItem = playItem;
    }

    @Override
    public void run() {
        // playItem is null when no cut-in was picked. The fragment may have been detached since
        // the post, in which case getActivity() would be null.
        if(playItem != null && picker.fragment.isAdded()) {
            Intent i = FireIntents.createFireIntent(picker.fragment.getActivity(), playItem.cutinAction, playItem.cutinId, SpecialTrigger.DEMO_PLAYLIST);
            // createFireIntent may return null, and then nothing starts.
            if(i != null)
                picker.fragment.starter.start(i);
        }
    }
}
