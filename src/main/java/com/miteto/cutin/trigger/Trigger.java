/*
 * Common interface for everything that can fire a cut-in, implemented by the two enums and by
 * TriggerRecord. It extends Serializable, so every implementer must be serializable.
 */
package com.miteto.cutin.trigger;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.miteto.cutin.g.CutinInfo;

import java.io.Serializable;

/**
 * トリガー。
 * 
 *
 */
public interface Trigger extends Serializable {

	/**
	 * The shown implementers use 0 and up for SystemTrigger, -1 and -2 for SpecialTrigger, and -2
	 * for every TriggerRecord.
	 */
	int getId();

	String getTitle(Context context);

	String getMessage(Context context);

	/**
	 * トリガー名。
	 */
	public String getName(Context context);

	/**
	 * 小さいアイコン。
	 */
	public Drawable getSmallIcon(Context context, ResolveInfo activity);

	/**
	 * 大きいアイコン。
	 */
	public Drawable getLargeIcon(Context context, ResolveInfo activity);

	/**
	 * null の可能性もある
	 */
	public CutinInfo getCutinInfo(Context context);
}
