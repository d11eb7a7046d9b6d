/*
 * Click listener for the empty-state button, which opens trigger settings through the fragment.
 */
package com.miteto.cutin.playlist;

import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {

    final TriggersFragment fragment;

    OpenSettingsClickListener(TriggersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openTriggerSettings();
    }
}
