package com.miteto.cutin;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.miteto.cutin.ext.EntryPoint;
import com.miteto.cutin.playlist.SettingsFragmentV16;
import com.miteto.cutin.playlist.SettingsFragmentV18;
import com.miteto.cutin.playlist.SettingsFragmentV9;
import com.miteto.cutin.playlist.base.FragmentCallback;

/**
 * Hosts the settings fragment for this API level, and the pages it opens over it.
 */
public class SettingsActivity extends ToolbarActivity implements FragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            fragment = new SettingsFragmentV18();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment = new SettingsFragmentV16();
        } else {
            fragment = new SettingsFragmentV9();
        }
        setUp(savedInstanceState, new SettingsClickListener(this), EntryPoint.SETTINGS, fragment);
    }

    /**
     * Goes back from a page opened over the settings, or closes the screen.
     */
    void handleClick() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onMessage(String message) {
        setTitle(message);
    }
}
