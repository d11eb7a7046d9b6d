/*
 * Completion callback for the playlist rename update, returning the typed name to
 * PlaylistRenameFragment once the update reports back.
 */
package com.miteto.cutin.settings;

import com.miteto.cutin.util.ResultCallback;

class PlaylistRenameCallback implements ResultCallback {
    final PlaylistRenameFragment fragment;
    final String name;

    PlaylistRenameCallback(PlaylistRenameFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public void onResult(Object result) {
        // The result must be an Integer or the cast throws; its value is not looked at.
        onSuccess((Integer)result);
    }

    public void onSuccess(Integer result) {
        // The name is returned only while isAdded() is true.
        if(this.fragment.isAdded()) {
            this.fragment.returnResult(this.name);
        }
    }

}
