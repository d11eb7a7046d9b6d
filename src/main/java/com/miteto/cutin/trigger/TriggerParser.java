/*
 * Turns an external app's registration Intent into trigger data in two steps. parseTrigger
 * extracts the sender's package name and version into a TriggerIntent. parseSettings takes that
 * result plus the same Intent and converts its JSON settings array into TriggerRecord objects.
 * Both report bad input by logging and returning null instead of throwing.
 */
package com.miteto.cutin.trigger;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.miteto.cutin.g.TriggerRecord;
import com.miteto.cutin.util.PluginIntents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * トリガーに関するI/O
 * 
 */
public class TriggerParser {

	/**
	 * インテントをPojoにする
	 * 
	 * @param intent
	 * @return パッケージ名がなければ null
	 */
	public static TriggerIntent parseTrigger(final Intent intent) {
		if (intent == null) {
			return null;
		}
		final String packageName = intent.getStringExtra("com.miteto.cutin.trigger.extra.PACKAGE_NAME");
		if (TextUtils.isEmpty(packageName)) {
			Log.e("CutinManager", "Not found EXTRA_PACKAGE_NAME.");
			return null;
		}
		// A missing VERSION extra counts as version 1.
		final int version = intent.getIntExtra("com.miteto.cutin.trigger.extra.VERSION", 1);
		return new TriggerIntent(packageName, version);
	}

	/**
	 * アプリが登録を試みた設定を読む
	 * 
	 * @param context
	 * @param intentPojo
	 * @param intent
	 * 
	 * @return Pojo に変換化された{@link TriggerRecord}、設定が不正なら null
	 */
	public static List parseSettings(final Context context, final TriggerIntent intentPojo, final Intent intent) {
		JSONArray array = null;
		final String settingsJson = intent.getStringExtra("com.miteto.cutin.trigger.extra.SETTINGS");
		try {
			// Malformed JSON is caught and reported as null, not thrown, and so is a missing extra.
			array = settingsJson == null ? null : new JSONArray(settingsJson);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		if (array == null) {
			Log.e("CutinManager", "Invalid EXTRA_SETTINGS.");
			return null;
		}
		// The sender's activity label becomes the default title for entries without a titleHint.
		final String defaultTitle = PluginIntents.getActivityLabel(context, intentPojo.getPackageName());

		List settings = new ArrayList<TriggerRecord>();
		for (int i = 0; i < array.length(); i++) {
			final JSONObject json = array.optJSONObject(i);
			// Non-object entries and objects lacking id or name are skipped silently: for
			// [{"id":1,"name":"a"}, 5, {"id":2}] only the first becomes a record, and an empty
			// array yields an empty list, not null.
			if (json != null && json.has("id") && json.has("name")) {
				settings.add(TriggerRecord.fromJson(defaultTitle, intentPojo.getPackageName(),
						intentPojo.getVersion(), json));
			}
		}
		return settings;
	}
}
