package com.miteto.cutin.settings;

import android.view.View;

/**
 * Negative-button listener. It delivers no result and only calls dismiss() on the dialog.
 */
class DismissClickListener implements View.OnClickListener {
	final MessageDialog dialog;
	DismissClickListener(MessageDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
