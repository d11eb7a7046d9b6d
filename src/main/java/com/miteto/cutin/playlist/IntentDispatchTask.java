package com.miteto.cutin.playlist;

import android.content.Intent;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.services.intents.FireIntents;

class IntentDispatchTask implements Runnable {

    final IntentResolveTask parent;
    final PlayItem serviceInfo;

    IntentDispatchTask(IntentResolveTask parent, PlayItem serviceInfo) {
        this.parent = parent;
        this.serviceInfo = serviceInfo;
    }

    @Override
    public void run() {
        // Nothing starts when no item was picked or fragment.isAdded() is false; a null fire intent is
        // dropped as well.
        if (serviceInfo == null || !parent.fragment.isAdded()) return;

        Intent intent = FireIntents.createFireIntent(parent.fragment.getActivity(),
                serviceInfo.cutinAction, serviceInfo.cutinId, parent.trigger);
        if (intent != null) {
            parent.fragment.helper.start(intent);
        }
    }
}
