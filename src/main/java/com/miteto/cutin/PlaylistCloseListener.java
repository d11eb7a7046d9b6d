/*
 * Click handler that closes the playlist activity, skipping finish() when the activity is already
 * finishing.
 */
package com.miteto.cutin;

import android.view.View;

class PlaylistCloseListener implements View.OnClickListener {
    final PlaylistActivity activity;

    PlaylistCloseListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
