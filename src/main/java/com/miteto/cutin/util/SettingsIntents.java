/*
 * Builds Intents that open system Settings screens: this app's details page, the application list,
 * the security settings and the main settings screen.
 */
package com.miteto.cutin.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsIntents {

    public static Intent createAppDetailsIntent() {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package in the "package:" URI is fixed here, not taken from a Context.
        i.setData(Uri.parse("package:" + "com.miteto.cutin"));
        return i;
    }

    public static Intent createAppSettingsIntent() {
        return new Intent(Settings.ACTION_APPLICATION_SETTINGS);
    }

    public static Intent createSecuritySettingsIntent() {
        return new Intent(Settings.ACTION_SECURITY_SETTINGS);
    }

    public static Intent createSettingsIntent() {
        return new Intent(Settings.ACTION_SETTINGS);
    }
}
