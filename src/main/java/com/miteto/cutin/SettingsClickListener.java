/*
 * Click handler that forwards every click on its view to the settings activity's handleClick
 * method.
 */
package com.miteto.cutin;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleClick();
    }
}
