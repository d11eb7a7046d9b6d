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
		// When j() returns null, no RESULT_OK is delivered. a() runs in both branches.
		Fragment frg = dialog.j();
		if (frg == null) {
			dialog.a();
		} else {
			frg.onActivityResult(dialog.k(), Activity.RESULT_OK, null);
			dialog.a();
		}
	}

}
