/*
 * Completion callback for the playlist insert, passing the new row's Uri to
 * PlaylistCreateFragment.
 */
package com.miteto.cutin.settings;

import android.net.Uri;

import com.miteto.cutin.util.ResultCallback;

class PlaylistCreateCallback implements ResultCallback {
    final PlaylistCreateFragment fragment;
    PlaylistCreateCallback(PlaylistCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a Uri or the cast throws; a null Uri is passed on unchanged.
        onCreated((Uri) result);
    }
    public void onCreated(Uri createdUri) {
        // Returns the Uri only while isAdded() is true.
        if(this.fragment.isAdded()) {
            this.fragment.returnResult(createdUri);
        }
    }
}
