/*
 * Enumerates the device events that can fire a cut-in, each bundling a broadcast action, an icon,
 * a title resource, a numeric id and four key strings. getTitle and getMessage return fixed
 * English text, while getName resolves titleRes through the Context. The three icon methods render
 * the same icon at different sizes through DrawableFactory. getCutinInfo reads the chosen cut-in
 * back from AppPreferences on every call.
 */
package com.miteto.cutin.trigger;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import com.miteto.cutin.R;
import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.g.CutinInfo;
import com.miteto.cutin.util.DrawableFactory;

/**
 * System でサポートされている Trigger 一覧
 * 
 */
@SuppressWarnings("javadoc")
public enum SystemTrigger implements Trigger {
	SCREEN_ON("SCREEN", "Display turned on",
			Intent.ACTION_SCREEN_ON,
			com.b.a.a.a.a_2.ADJUST,
			R.string.when_screen_on, 0,
			"key_screen_on_action",
			"key_screen_on_name",
			"key_screen_on_id_long",
			"key_screen_on_enable"
	),

	SCREEN_UNLOCK("UNLOCK", "Display unlocked",
			Intent.ACTION_USER_PRESENT,
			com.b.a.a.a.a_2.LOCK_OPEN,
			R.string.when_screen_unlock, 6,
			"key_screen_unlock_action",
			"key_screen_unlock_name",
			"key_screen_unlock_id_long",
			"key_screen_unlock_enable"
	),

	CHARGE_ON("CHARGE", "External power connected",
			Intent.ACTION_POWER_CONNECTED,
			com.b.a.a.a.d.BAT_CHARGE,
			R.string.when_charge_on, 1,
			"key_charge_on_action",
			"key_charge_on_name",
			"key_charge_on_id_long",
			"key_charge_on_enable"
	),

	PLUGGED("HEADSET", "Wired headset plugged",
			Intent.ACTION_HEADSET_PLUG,
			com.b.a.a.a.b_2.HEADPHONES,
			R.string.when_headset_on, 2,
			"key_headset_on_action",
			"key_headset_on_name",
			"key_headset_on_id_long",
			"key_headset_on_enable"
	),

	LOW_BATTERY("BATTERY", "Battery level is low",
			Intent.ACTION_BATTERY_LOW,
			com.b.a.a.a.d.BAT_EMPTY,
			R.string.when_lowbattery,
			4,
			"key_battery_low_action",
			"key_battery_low_name",
			"key_battery_low_id_long",
			"key_battery_low_enable"
	),

	/**
	 * This action and the one on NOTIFICATION are app-defined strings rather than platform
	 * constants.
	 */
	DATE_CHANGED("DATE", "The date has changed",
			"com.miteto.cutin.DATE_CHANGED",
			com.b.a.a.a.a_2.CALENDAR,
			R.string.when_datechange,
			3,
			"key_date_changed_action",
			"key_date_changed_name",
			"key_date_changed_id_long",
			"key_date_changed_enable"
	),

	/**
	 * MOBILE_NETWORK_CONNECTED and WIFI_CONNECTED share CONNECTIVITY_ACTION, so the action string
	 * alone cannot tell which of the two an event belongs to.
	 */
	MOBILE_NETWORK_CONNECTED("MOBILE", "Mobile network connected",
			ConnectivityManager.CONNECTIVITY_ACTION,
			com.b.a.a.a.d.EXCHANGE,
			R.string.when_mobile_network_connected,
			7,
			"key_mobile_connected_action",
			"key_mobile_connected_name",
			"key_mobile_connected_id_long",
			"key_mobile_connected_enable"
	),

	WIFI_CONNECTED("Wi-fi", "Wi-fi connected",
			ConnectivityManager.CONNECTIVITY_ACTION,
			com.b.a.a.a.a_2.SIGNAL,
			R.string.when_wifi_connected,
			8,
			"key_wifi_connected_action",
			"key_wifi_connected_name",
			"key_wifi_connected_id_long",
			"key_wifi_connected_enable"
	),

	/**
	 * ACTION_STATE_CHANGED is sent for every Bluetooth state change, not only for turning it on.
	 */
	BLUETOOTH_ON("BLUETOOTH", "Bluetooth turned on",
			BluetoothAdapter.ACTION_STATE_CHANGED,
			com.b.a.a.a.d.BLUETOOTH,
			R.string.when_bluetooth_on, 9,
			"key_bluetooth_on_action",
			"key_bluetooth_on_name",
			"key_bluetooth_on_id_long",
			"key_bluetooth_on_enable"
	),

	/**
	 * RINGER_MODE_VIBRATE and RINGER_MODE_SILENT share both the action and the icon, and differ
	 * only in text, title resource, id and keys.
	 */
	RINGER_MODE_VIBRATE("VIBRATE", "Ringer mode vibrate",
			AudioManager.RINGER_MODE_CHANGED_ACTION,
			com.b.a.a.a.b_2.VOLUME_UP,
			R.string.when_ringer_mode_vibrate,
			11,
			"key_ringer_mode_vibrate_action",
			"key_ringer_mode_vibrate_name",
			"key_ringer_mode_vibrate_id_long",
			"key_ringer_mode_vibrate_enable"
	),

	RINGER_MODE_SILENT("SILENT", "Ringer mode silent",
			AudioManager.RINGER_MODE_CHANGED_ACTION, com.b.a.a.a.b_2.VOLUME_UP,
			R.string.when_ringer_mode_silent, 12,
			"key_ringer_mode_silent_action",
			"key_ringer_mode_silent_name",
			"key_ringer_mode_silent_id_long",
			"key_ringer_mode_silent_enable"
	),

	AIRPLANE_MODE("FLIGHT", "Flight mode on",
			Intent.ACTION_AIRPLANE_MODE_CHANGED,
			com.b.a.a.a.a_2.AIRPLANE,
			R.string.when_airplane_mode,
			13,
			"key_airplane_mode_action",
			"key_airplane_mode_name",
			"key_airplane_mode_id_long",
			"key_airplane_mode_enable"
	),

	PACKAGE_INSTALLED("INSTALL", "App install completed",
			Intent.ACTION_PACKAGE_ADDED,
			com.b.a.a.a.a_2.INSTALL,
			R.string.when_package_installed,
			14,
			"key_package_installed_action",
			"key_package_installed_name",
			"key_package_installed_id_long",
			"key_package_installed_enable"
	),

	PACKAGE_UNINSTALLED("DELETE", "App uninstall completed",
			Intent.ACTION_PACKAGE_REMOVED,
			com.b.a.a.a.a_2.TRASH,
			R.string.when_package_uninstalled,
			15,
			"key_package_uninstalled_action",
			"key_package_uninstalled_name",
			"key_package_uninstalled_id_long",
			"key_package_uninstalled_enable"
	),

	NOTIFICATION("NOTICE", "Notification has come",
			"com.miteto.cutin.NOTIFICATION",
			com.b.a.a.a.b_2.BELL_ALT,
			R.string.when_notification,
			5,
			"key_notification_action",
			"key_notification_name",
			"key_notofication_id_long",
			"key_notification_enable"
	);

	public final com.b.a.a.a.c icon;

	/**
	 * Ids are not in declaration order: SCREEN_UNLOCK is 6 while CHARGE_ON is 1. So ordinal() and
	 * id differ, and id is what getId reports.
	 */
	public final int id;

	public final String intentAction;

	public final String shortName;

	/**
	 * This key and the three next to it are distinct strings for each constant and are not read
	 * inside this enum; getCutinInfo hands the whole constant to AppPreferences.
	 */
	public final String actionKey;

	public final int titleRes;

	public final String description;

	public final String nameKey;

	public final String idKey;

	public final String enableKey;

	/**
	 * Argument order is shortName, description, intentAction, icon, titleRes, id and then the four
	 * keys; titleRes and id are both ints, so swapping them still compiles.
	 */
	private SystemTrigger(final String shortName,
			final String description,
			final String intentAction,
			final com.b.a.a.a.c icon,
			final int titleRes,
			final int id,
			final String actionKey, final String nameKey, final String idKey, final String enableKey) {
		this.shortName = shortName;
		this.description = description;
		this.intentAction = intentAction;
		this.icon = icon;
		this.titleRes = titleRes;
		this.id = id;
		this.actionKey = actionKey;
		this.nameKey = nameKey;
		this.idKey = idKey;
		this.enableKey = enableKey;
	}

	@Override
	public int getId() {
		return this.id;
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
	public Drawable getSmallIcon(Context context, ResolveInfo activity) {
		return DrawableFactory.createDrawable(context, this.icon);
	}

	/**
	 * Not part of Trigger, so only callers holding a SystemTrigger can ask for the medium size.
	 */
	public Drawable getMediumIcon(Context context, ResolveInfo activity) {
		return DrawableFactory.createMediumDrawable(context, this.icon);
	}

	/**
	 * The large size goes through createTimeDrawable rather than a plain size variant.
	 */
	@Override
	public Drawable getLargeIcon(Context context, ResolveInfo activity) {
		return DrawableFactory.createTimeDrawable(context, this.icon);
	}

	/**
	 * Unlike getTitle, which returns the fixed shortName, this resolves a localized string
	 * resource.
	 */
	@Override
	public String getName(Context context) {
		return context.getString(titleRes);
	}

	@Override
	public CutinInfo getCutinInfo(final Context context) {
		// A new AppPreferences is made on every call, so the result reflects the currently stored
		// choice; packageName is never set and stays null.
		final AppPreferences sp = new AppPreferences(context, true);
		final CutinInfo info = new CutinInfo();
		info.action = sp.getCutinName(this);
		info.id = sp.getCutinId(this);
		info.name = sp.getCutinSubtitle(this);
		return info;
	}
}
