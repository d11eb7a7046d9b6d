/*
 * Handles clicks on the empty-state add button by asking its PlaylistsFragment to show the
 * playlist creation dialog.
 */
package com.miteto.cutin.playlist;

import android.view.View;

class PlaylistAddListener implements View.OnClickListener {

    final PlaylistsFragment fragment;

    PlaylistAddListener(PlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showCreateDialog();
    }

}
