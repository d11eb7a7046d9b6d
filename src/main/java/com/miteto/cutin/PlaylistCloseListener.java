package com.miteto.cutin;

import android.view.View;

class PlaylistCloseListener implements View.OnClickListener {
    final PlaylistActivity inner;

    PlaylistCloseListener(PlaylistActivity ca) {
        this.inner = ca;
    }

    @Override
    public void onClick(View view) {
        // This guard keeps finish from being called again while the activity is already finishing.
        if (!inner.isFinishing()) {
            inner.finish();
        }
    }
}
