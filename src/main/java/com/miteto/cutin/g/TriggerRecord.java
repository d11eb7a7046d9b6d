/*
 * Holds one trigger registered by an external package, plus the cut-in bound to it, and also
 * implements Trigger. fromJson builds a record from one settings entry, while toValues and
 * toCutinValues produce the trigger and cut-in column sets separately. fromCursor and
 * fromCursorAndIntent rebuild a record from rows projected with getColumns or getDisplayColumns.
 * toCutinInfo turns the stored cut-in fields back into a CutinInfo.
 */
package com.miteto.cutin.g;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.miteto.cutin.db.AppContentProvider;
import com.miteto.cutin.trigger.Trigger;
import com.miteto.cutin.util.DisplayUtil;

import org.json.JSONObject;

public class TriggerRecord implements BaseColumns, Trigger {
	public long triggerId;
	public String name;
	public int deleted;
	public String contentTitle;
	public String contentMessage;

	public String packageName;
	public int version;

	public String cutinPackage;
	public String cutinAction;
	public long cutinId;
	public String cutinName;
	public long rowId;

	public static final String contentType = AppContentProvider.itemMimeType("extension_trigger");

	public static final Uri contentUri = AppContentProvider.buildContentUri("extension_trigger");

	public TriggerRecord() {
		super();
	}

	public Uri getUri() {
		return ContentUris.withAppendedId(contentUri, rowId);
	}

	/**
	 * 0: no action, 2: playlist, 1: other action
	 */
	public int getActionType() {
		if (TextUtils.isEmpty(this.cutinAction)) {
			return 0;
		}
		if (this.cutinAction.equals("playlist://")) {
			return 2;
		}
		return 1;
	}

	/**
	 * optString returns "" and optLong 0 for absent keys. An entry with id 7 and no name gets
	 * "Unknown#7", a missing titleHint falls back to the activity label, and a missing messageHint
	 * falls back to the raw JSON name, which may itself be empty. Cut-in fields stay null.
	 */
	public static TriggerRecord fromJson(final String activityLabel, final String pkgName, final int version,
			final JSONObject json) {

		final String jsonName = json.optString("name");
		final String titleHint = json.optString("titleHint");
		final String messageHint = json.optString("messageHint");

		final TriggerRecord trigger = new TriggerRecord();
		trigger.packageName = pkgName;
		trigger.version = version;

		trigger.triggerId = json.optLong("id");
		trigger.name = !TextUtils.isEmpty(jsonName) ? jsonName : "Unknown#" + trigger.triggerId;
		trigger.deleted = 0;
		trigger.contentTitle = !TextUtils.isEmpty(titleHint) ? titleHint : activityLabel;
		trigger.contentMessage = !TextUtils.isEmpty(messageHint) ? messageHint : jsonName;

		return trigger;
	}

	/**
	 * Carries only trigger_* columns plus the caller's sort weight; cut-in columns come from
	 * toCutinValues, and rowId is not included.
	 */
	public ContentValues toValues(final int sortWeight) {
		final ContentValues values = new ContentValues();
		values.put("trigger_package", this.packageName);
		values.put("trigger_version", this.version);
		values.put("trigger_id", this.triggerId);
		values.put("trigger_name", this.name);
		values.put("trigger_deleted", this.deleted);
		values.put("trigger_content_title", this.contentTitle);
		values.put("trigger_content_message", this.contentMessage);
		values.put("sort_weight", sortWeight);
		return values;
	}

	/**
	 * Takes every value from the argument, not from this record's cut-in fields.
	 */
	public ContentValues toCutinValues(final CutinInfo cutinInfo) {
		final ContentValues values = new ContentValues();
		values.put("cutin_action", cutinInfo.action);
		values.put("cutin_id", cutinInfo.id);
		values.put("cutin_name", cutinInfo.name);
		values.put("cutin_package", cutinInfo.packageName);
		return values;
	}

	/**
	 * The order here is the index order fromCursor reads; version and deleted are not projected,
	 * so fromCursor leaves them at 0.
	 */
	public static String[] getColumns() {
		return new String[] { _ID, "trigger_package", "trigger_id", "trigger_name",
				"trigger_content_title", "trigger_content_message", "cutin_package",
				"cutin_action", "cutin_id", "cutin_name" };
	}

	public static TriggerRecord fromCursor(final Cursor cur) {
		final TriggerRecord trigger = new TriggerRecord();
		trigger.rowId = cur.getLong(0);
		trigger.packageName = cur.getString(1);
		trigger.triggerId = cur.getLong(2);
		trigger.name = cur.getString(3);
		trigger.contentTitle = cur.getString(4);
		trigger.contentMessage = cur.getString(5);
		trigger.cutinPackage = cur.getString(6);
		trigger.cutinAction = cur.getString(7);
		trigger.cutinId = cur.getLong(8);
		trigger.cutinName = cur.getString(9);
		return trigger;
	}

	public static String[] getDisplayColumns() {
		return new String[] { "trigger_content_title", "trigger_content_message",
				"cutin_package", "cutin_action", "cutin_id", "cutin_name" };
	}

	/**
	 * The cursor must be projected with getDisplayColumns. A non-empty TITLE or MESSAGE extra
	 * replaces the stored value: with title "Hi" and no message extra, contentTitle is "Hi" and
	 * contentMessage comes from column 1.
	 */
	public static TriggerRecord fromCursorAndIntent(final Cursor cur, final Intent intent) {
		final String newTitle = intent.getStringExtra("com.miteto.cutin.trigger.extra.TITLE");
		final String newMessage = intent.getStringExtra("com.miteto.cutin.trigger.extra.MESSAGE");
		final TriggerRecord trigger = new TriggerRecord();
		trigger.contentTitle = TextUtils.isEmpty(newTitle) ? cur.getString(0) : newTitle;
		trigger.contentMessage = TextUtils.isEmpty(newMessage) ? cur.getString(1) : newMessage;
		trigger.cutinPackage = cur.getString(2);
		trigger.cutinAction = cur.getString(3);
		trigger.cutinId = cur.getLong(4);
		trigger.cutinName = cur.getString(5);
		return trigger;
	}

	public CutinInfo toCutinInfo() {
		final CutinInfo cutin = new CutinInfo();
		cutin.action = this.cutinAction;
		cutin.id = this.cutinId;
		cutin.name = this.cutinName;
		cutin.packageName = this.cutinPackage;
		return cutin;
	}

	@Override
	public int getId() {
		// Every record reports -2, the same id SpecialTrigger.TASKER uses, so getId does not tell
		// records apart from each other or from that constant.
		return -2;
	}

	@Override
	public String getName(final Context context) {
		context.getPackageManager().getDefaultActivityIcon();
		return name;
	}

	@Override
	public Drawable getSmallIcon(final Context context, final ResolveInfo ri) {
		// Both icon methods load the activity icon from the given ResolveInfo and differ only in
		// bounds: 18dp here and 36dp in getLargeIcon, converted to pixels by DisplayUtil.
		final Drawable icon = ri.loadIcon(context.getPackageManager());
		final int size = DisplayUtil.dpToPx(context.getResources(), 18);
		icon.setBounds(0, 0, size, size);
		return icon;
	}

	@Override
	public Drawable getLargeIcon(final Context context, final ResolveInfo ri) {
		final Drawable icon = ri.loadIcon(context.getPackageManager());
		final int size = DisplayUtil.dpToPx(context.getResources(), 36);
		icon.setBounds(0, 0, size, size);
		return icon;
	}

	@Override
	public CutinInfo getCutinInfo(final Context context) {
		return this.toCutinInfo();
	}

	@Override
	public String getTitle(Context context) {
		return contentTitle;
	}

	@Override
	public String getMessage(Context context) {
		return contentMessage;
	}

}
