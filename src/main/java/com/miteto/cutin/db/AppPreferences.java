/*
 * Reads and writes the app's shared state in a preferences file named CUTIN, keying per-trigger
 * values on the key fields each SystemTrigger carries. Getters read the file directly, while
 * instance setters only stage values, so callers must run beginEdit, then the setters, then
 * commit. The static first-help and theme helpers use the default preferences file instead and
 * save on their own with apply.
 */
package com.miteto.cutin.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.miteto.cutin.R;
import com.miteto.cutin.trigger.SystemTrigger;

import java.util.ArrayList;

/**
 * サービス動作状態の保存など、アプリ内で共有する状態の保存・読込
 */
public class AppPreferences {

    private SharedPreferences prefs;
    private Context context;

    public AppPreferences(Context c, boolean multiProcess) {
        // The application context avoids keeping a passed Activity alive through this object.
        context = c.getApplicationContext();
        prefs = context.getSharedPreferences(
                "CUTIN",
                Context.MODE_MULTI_PROCESS
        );
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Null until beginEdit runs, so any setter or commit called before it throws a
     * NullPointerException; a second beginEdit drops values staged but not yet committed.
     */
    private SharedPreferences.Editor editor;

    public void beginEdit() {
        editor = prefs.edit();
    }

    public void commit() {
        // Writes synchronously on the calling thread, ignores the returned success flag and
        // notifies registered change listeners.
        editor.commit();
    }


    public String getCutinName(SystemTrigger trigger) {
        return prefs.getString(trigger.actionKey, null);
    }

    public void setCutinName(SystemTrigger trigger, String action) {
        editor.putString(trigger.actionKey, action);
    }

    public String getCutinSubtitle(SystemTrigger trigger) {
        return prefs.getString(trigger.nameKey, context.getString(R.string.not_set_cutin));
    }

    public void setCutinSubtitle(SystemTrigger trigger, String name) {
        editor.putString(trigger.nameKey, name);
    }

    public boolean isTriggerEnabled(SystemTrigger trigger) {
        // Only screen unlock, charge on and plugged default to enabled; every other trigger reads
        // as disabled until a value is stored.
        boolean defaultValue = (trigger.equals(SystemTrigger.SCREEN_UNLOCK) ||
                                trigger.equals(SystemTrigger.CHARGE_ON) ||
                                trigger.equals(SystemTrigger.PLUGGED));
        return prefs.getBoolean(trigger.enableKey, defaultValue);
    }

    public void setTriggerEnabled(SystemTrigger trigger, boolean on) {
        editor.putBoolean(trigger.enableKey, on);
    }

    public long getCutinId(SystemTrigger trigger) {
        return prefs.getLong(trigger.idKey, 0);
    }

    public void setCutinId(SystemTrigger trigger, long cutinId) {
        editor.putLong(trigger.idKey, cutinId);
    }

    public int getStatusbarMode() {
        return prefs.getInt(
                AppPreferences.KEY_STATUSBAR_MODE,
                0);
    }

    public void setStatusbarMode(int mode) {
        editor.putInt(KEY_STATUSBAR_MODE, mode);
    }

    /** Apps stored as one comma-separated line */
    public String[] getNotificationApps() {
        String lines = prefs.getString(KEY_DISABLED_NOTIFICATION_APPS, "");
        // Missing and empty values both give null, not an empty array; a stored "a,b" gives {"a",
        // "b"}.
        if(!TextUtils.isEmpty(lines))
            return lines.split(",");
        return null;
    }

    /**
     * Stores [a, b, c] as "a,b,c" and an empty list as "", which getNotificationApps reads back as
     * null; a name containing a comma would come back split in two.
     */
    public void setNotificationApps(ArrayList<String> disabledApps) {
        StringBuilder buffer = new StringBuilder();
        int size = disabledApps.size();
        if(size > 0) {
            buffer.append(disabledApps.get(0));
            for(int i = 1; i < size; i ++)
                buffer.append(",").append(disabledApps.get(i));
            editor.putString(KEY_DISABLED_NOTIFICATION_APPS, buffer.toString());
        }
        else
            editor.putString(KEY_DISABLED_NOTIFICATION_APPS, "");
    }

    public boolean isServiceEnabled() {
        // The service counts as enabled until a false is stored.
        return prefs.getBoolean(KEY_SERVICE_ENABLE, true);
    }

    public void setServiceEnabled(boolean on) {
        editor.putBoolean(KEY_SERVICE_ENABLE, on);
    }

    public static boolean isFirstHelpShown(Context c) {
        // Uses the default preferences file, not CUTIN, so no instance or beginEdit is needed.
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(KEY_FIRST_HELP_SHOWN, false);
    }

    public static void setFirstHelpShown(Context c, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_FIRST_HELP_SHOWN, value);
        editor.apply();
    }

    public static int getTheme(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c).getInt(KEY_THEME, 0);
    }

    public static void setTheme(Context c, int theme) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_THEME, theme);
        editor.apply();
    }

    private static final String KEY_FIRST_HELP_SHOWN = "key_showed_first_help";
    /**
     * Public because PrefsChangeListener compares changed keys against KEY_SERVICE_ENABLE.
     */
    public static final String KEY_STATUSBAR_MODE = "key_statusbar_mode";
    public static final String KEY_SERVICE_ENABLE = "service_enable";
    private static final String KEY_DISABLED_NOTIFICATION_APPS = "notificaton_apps";
    private static final String KEY_THEME = "key_theme";
}
