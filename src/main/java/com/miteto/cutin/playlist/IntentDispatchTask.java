package com.miteto.cutin.playlist;

import android.content.Intent;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.services.intents.FireIntents;

class IntentDispatchTask implements Runnable {

    final IntentResolveTask parent;
    final PlayItem playItem;

    IntentDispatchTask(IntentResolveTask parent, PlayItem playItem) {
        this.parent = parent;
        this.playItem = playItem;
    }

    @Override
    public void run() {
        // Nothing starts when no item was picked or fragment.isAdded() is false; a null fire intent is
        // dropped as well.
        if (playItem == null || !parent.fragment.isAdded()) return;

        Intent intent = FireIntents.createFireIntent(parent.fragment.getActivity(),
                playItem.cutinAction, playItem.cutinId, parent.trigger);
        if (intent != null) {
            parent.fragment.serviceStarter.start(intent);
        }
    }
}
