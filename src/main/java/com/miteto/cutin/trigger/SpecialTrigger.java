/*
 * Defines two fixed pseudo-triggers that carry only an id, a short title and a description. Name,
 * icons and cut-in info all return null, so callers that display a Trigger must handle nulls for
 * these constants.
 */
package com.miteto.cutin.trigger;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.miteto.cutin.g.CutinInfo;

public enum SpecialTrigger implements Trigger {
	/**
	 * Ids are negative, which keeps them apart from the non-negative SystemTrigger ids;
	 * TriggerRecord also reports -2.
	 */
	DEMO_PLAYLIST(-1, "DEMO", "Playlist demonstration"),
	TASKER(-2, "TASKER", "Trigger from the Tasker");

	public int id;

	public String shortName;

	public String description;

	private SpecialTrigger(
			final int id, final String shortName, final String description) {
		this.id = id;
		this.shortName = shortName;
		this.description = description;
	}

	@Override
	public String getTitle(Context context) {
		return this.shortName;
	}

	@Override
	public String getMessage(Context context) {
		return this.description;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName(Context context) {
		return null;
	}

	@Override
	public Drawable getSmallIcon(Context context, ResolveInfo activity) {
		return null;
	}

	@Override
	public Drawable getLargeIcon(Context context, ResolveInfo activity) {
		return null;
	}

	@Override
	public CutinInfo getCutinInfo(Context context) {
		return null;
	}
}
