package com.miteto.cutin;

import android.view.View;

class TriggerSettingsCloseListener implements View.OnClickListener {
    final TriggerSettingsActivity inner;

    TriggerSettingsCloseListener(TriggerSettingsActivity ca) {
        this.inner = ca;
    }

    @Override
    public void onClick(View view) {
        // Finishes with no isFinishing check, unlike the playlist close listener.
        inner.finish();
    }
}
