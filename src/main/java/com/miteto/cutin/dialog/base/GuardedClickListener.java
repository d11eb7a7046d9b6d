/*
 * Wraps the action button's click so that onActionClick runs only while the dialog is added. The
 * clicked view is disabled first, which blocks repeat clicks.
 */
package com.miteto.cutin.dialog.base;

import android.view.View;

class GuardedClickListener implements View.OnClickListener {

    final EditTextDialogFragment dialog;

    GuardedClickListener(EditTextDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isAdded()) {
            v.setEnabled(false);
            dialog.onActionClick(v);
        }
    }
}
