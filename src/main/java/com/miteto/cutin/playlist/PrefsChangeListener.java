/*
 * Reacts to the service-enabled key of the preferences file after SettingsFragment has disabled
 * its row and switch and saved the value. When the key turns true, the service start and the
 * re-enabling of the controls are both deferred, 200 ms and 1000 ms; when it turns false, the
 * service stops and the row and switch are re-enabled in the same call.
 */
package com.miteto.cutin.playlist;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.services.CutinManagerService;

/** CUTIN サービスの稼働状況が変化したことを知る */
class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SettingsFragment settings;

    PrefsChangeListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Every other key is ignored.
        if(AppPreferences.KEY_SERVICE_ENABLE.equals(key)) {
            boolean isEnabled = settings.prefs.isServiceEnabled();
            FragmentActivity act = settings.getActivity();
            if(isEnabled) {
                // start service after a short delay
                settings.getHandler().postDelayed(new ServiceStarter(this, act), 200);
                // enable buttons after one second
                settings.getHandler().postDelayed(new EnableButtonsRunnable(this), 1000);
            }
            else {
                // stop service ASAP.
                CutinManagerService.stop(act);
                // enable button immediately
                settings.serviceRow.setEnabled(true);
                settings.serviceSwitch.setEnabled(true);
            }
        }
    }
}
