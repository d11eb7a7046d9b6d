/*
 * Picks an item from a playlist on its own thread, then posts an IntentDispatchTask to the
 * fragment's handler, which starts the chosen cutin there.
 */
package com.miteto.cutin.playlist;

import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.services.intents.FireIntents;
import com.miteto.cutin.trigger.Trigger;

class IntentResolveTask implements Runnable {

    final TriggersFragment fragment;
    final Playlist playlist;
    final Trigger trigger;

    IntentResolveTask(TriggersFragment fragment, Playlist playlist, Trigger trigger) {
        this.fragment = fragment;
        this.playlist = playlist;
        this.trigger = trigger;
    }

    @Override
    public void run() {
        // The pick runs off the main thread. A null pick is still posted, and the dispatch task
        // ignores it.
        PlayItem playItem = FireIntents.pickCutin(fragment.getActivity(), playlist.rowId, true);

        fragment.getHandler().post(new IntentDispatchTask(this, playItem));
    }
}
