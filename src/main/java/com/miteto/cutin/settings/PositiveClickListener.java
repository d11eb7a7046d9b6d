package com.miteto.cutin.settings;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

	final MessageDialog dialog;
	PositiveClickListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// When getTargetFragment() returns null, no RESULT_OK is delivered. dismiss() runs in both branches.
		Fragment frg = dialog.getTargetFragment();
		if (frg == null) {
			dialog.dismiss();
		} else {
			frg.onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, null);
			dialog.dismiss();
		}
	}

}
