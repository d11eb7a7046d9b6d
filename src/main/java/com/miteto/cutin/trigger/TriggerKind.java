/*
 * Turns received broadcasts into triggers. Each constant pairs an action string with two flags,
 * and createTrigger maps an intent of that kind to a SystemTrigger or, for FIRE, to an extension
 * trigger read from the content provider. Some kinds also read intent extras so that off, unplug
 * or disconnect events give no trigger. A system trigger is returned only if AppPreferences
 * reports it enabled. FIRE skips that check and looks up a stored row for the sender's package and
 * id instead.
 */
package com.miteto.cutin.trigger;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.g.TriggerRecord;

/**
 * One kind per broadcast action that TriggerService registers. showOnce marks the sticky
 * broadcasts, which arrive again on registration; throttled marks the bursty ones.
 */
public enum TriggerKind {
	SCREEN_ON(Intent.ACTION_SCREEN_ON, false, true),
	USER_PRESENT(Intent.ACTION_USER_PRESENT, false, true),
	POWER_CONNECTED(Intent.ACTION_POWER_CONNECTED, false, false),
	HEADSET_PLUG(Intent.ACTION_HEADSET_PLUG, true, false),
	BATTERY_LOW(Intent.ACTION_BATTERY_LOW, false, false),
	DATE_CHANGED("com.miteto.cutin.DATE_CHANGED", false, false),
	CONNECTIVITY(ConnectivityManager.CONNECTIVITY_ACTION, true, true),
	BLUETOOTH(BluetoothAdapter.ACTION_STATE_CHANGED, false, false),
	RINGER_MODE(AudioManager.RINGER_MODE_CHANGED_ACTION, true, false),
	AIRPLANE_MODE(Intent.ACTION_AIRPLANE_MODE_CHANGED, false, false),
	PACKAGE_ADDED(Intent.ACTION_PACKAGE_ADDED, false, false),
	PACKAGE_REMOVED(Intent.ACTION_PACKAGE_REMOVED, false, false),
	NOTIFICATION("com.miteto.cutin.NOTIFICATION", false, true),
	FIRE("com.miteto.cutin.action.FIRE", false, false);

	/**
	 * Action string tied to this kind; createTrigger switches on the constant itself, not on this
	 * string.
	 */
	public final String action;
	public final boolean showOnce;
	public final boolean throttled;

	private TriggerKind(String action, boolean showOnce, boolean throttled) {
		this.action = action;
		this.showOnce = showOnce;
		this.throttled = throttled;
	}

	/**
	 * Returns the trigger the intent stands for, or null when it stands for none that is enabled.
	 */
	public Trigger createTrigger(Context context, Intent intent) {
		// Stays null for kinds whose extras do not describe the wanted state, which makes the
		// method return null below.
		SystemTrigger trigger = null;
		switch (this) {
			case SCREEN_ON: trigger = SystemTrigger.SCREEN_ON; break;
			case USER_PRESENT: trigger = SystemTrigger.SCREEN_UNLOCK; break;
			case POWER_CONNECTED: trigger = SystemTrigger.CHARGE_ON; break;
			case HEADSET_PLUG:
				// Only state 1 (plugged in) yields PLUGGED; an unplug or a missing extra (default
				// 0) yields no trigger.
				trigger = intent.getIntExtra("state", 0) == 1 ? SystemTrigger.PLUGGED : null;
				break;
			case BATTERY_LOW: trigger = SystemTrigger.LOW_BATTERY; break;
			case DATE_CHANGED: trigger = SystemTrigger.DATE_CHANGED; break;
			case CONNECTIVITY:
				// Only a connected Wi-Fi or mobile network maps to a trigger; a missing extra, a
				// disconnect or any other network type leaves trigger null.
				NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (info != null && info.isConnected()) {
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						trigger = SystemTrigger.WIFI_CONNECTED;
					} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
						trigger = SystemTrigger.MOBILE_NETWORK_CONNECTED;
					}
				}
				break;
			case BLUETOOTH:
				// A missing extra reads as ERROR, so only the change to STATE_ON fires; turning
				// off and the intermediate states do not.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				trigger = state == BluetoothAdapter.STATE_ON ? SystemTrigger.BLUETOOTH_ON : null;
				break;
			case RINGER_MODE:
				// The default of -1 matches no mode, and normal mode also gives no trigger; only
				// vibrate and silent do.
				int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
				if (mode == AudioManager.RINGER_MODE_VIBRATE) {
					trigger = SystemTrigger.RINGER_MODE_VIBRATE;
				} else if (mode == AudioManager.RINGER_MODE_SILENT) {
					trigger = SystemTrigger.RINGER_MODE_SILENT;
				}
				break;
			case AIRPLANE_MODE:
				// Only switching airplane mode on fires; an absent extra reads as false.
				trigger = intent.getBooleanExtra("state", false) ? SystemTrigger.AIRPLANE_MODE : null;
				break;
			case PACKAGE_ADDED: trigger = SystemTrigger.PACKAGE_INSTALLED; break;
			case PACKAGE_REMOVED: trigger = SystemTrigger.PACKAGE_UNINSTALLED; break;
			case NOTIFICATION: trigger = SystemTrigger.NOTIFICATION; break;
			// Returning here means extension triggers bypass the isTriggerEnabled check below.
			case FIRE: return findExtensionTrigger(context, intent);
		}
		// Callers get null both for intents that match no trigger and for triggers that are turned
		// off.
		if (trigger == null || !new AppPreferences(context, true).isTriggerEnabled(trigger)) {
			return null;
		}
		return trigger;
	}

	/**
	 * The extension_trigger row of the sending app's trigger, or null when none is stored or it is flagged deleted.
	 */
	private static Trigger findExtensionTrigger(Context context, Intent intent) {
		String packageName = intent.getStringExtra("com.miteto.cutin.trigger.extra.PACKAGE_NAME");
		// A missing id reads as 0 and is still queried; only a missing package name ends the
		// lookup early.
		long id = intent.getLongExtra("com.miteto.cutin.trigger.extra.ID", 0);
		if (packageName == null) {
			return null;
		}
		// Package and id are bound as strings to the placeholders, and rows with trigger_deleted
		// equal to 1 are skipped. If several rows match, only the first one the cursor returns is
		// used.
		Cursor cursor = context.getContentResolver().query(TriggerRecord.contentUri,
				TriggerRecord.getDisplayColumns(), "trigger_package=? AND trigger_id=? AND trigger_deleted !=1",
				new String[] { packageName, Long.toString(id) }, null);
		// ContentResolver.query can return null; that counts as no trigger.
		if (cursor == null) {
			return null;
		}
		// The finally closes the cursor even when fromCursorAndIntent throws.
		try {
			return cursor.moveToFirst() ? TriggerRecord.fromCursorAndIntent(cursor, intent) : null;
		} finally {
			cursor.close();
		}
	}
}
