/*
 * Holds a cut-in's action, id, name and package; fromIntent fills all but the package from Intent
 * extras.
 */
package com.miteto.cutin.g;

import android.content.Intent;

public class CutinInfo {
	public String action;
	public long id;
	public String name;
	public String packageName;

	public static CutinInfo fromIntent(final String action, final Intent intent) {
		final CutinInfo info = new CutinInfo();
		final String name = intent.getStringExtra("cutin_name");
		info.name = name == null ? "" : name;
		info.action = action;
		// An int extra makes getLongExtra return its default 0, so the int read below recovers it.
		long id = intent.getLongExtra("cutin_id", 0);
		if (id == 0) {
			// older senders put the id as an int extra
			id = intent.getIntExtra("cutin_id", 0);
		}
		info.id = id;
		return info;
	}
}
