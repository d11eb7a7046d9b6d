/*
 * Click handler that finishes the trigger settings activity on every click, without checking
 * whether it is already finishing.
 */
package com.miteto.cutin;

import android.view.View;

class TriggerSettingsCloseListener implements View.OnClickListener {
    final TriggerSettingsActivity activity;

    TriggerSettingsCloseListener(TriggerSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
