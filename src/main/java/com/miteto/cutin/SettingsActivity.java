package com.miteto.cutin;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.ext.EntryPoint;
import com.miteto.cutin.playlist.SettingsFragmentV16;
import com.miteto.cutin.playlist.SettingsFragmentV18;
import com.miteto.cutin.playlist.SettingsFragmentV9;
import com.miteto.cutin.playlist.base.FragmentCallback;

/**
 * Hosts the settings fragment for this API level, and the pages it opens over it.
 */
public class SettingsActivity extends AppCompatActivity implements FragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SettingsClickListener(this));
        if (savedInstanceState == null) {
            AnalyticsHelper.trackEntryPoint(this, EntryPoint.SETTINGS);
            Fragment fragment;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                fragment = new SettingsFragmentV18();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fragment = new SettingsFragmentV16();
            } else {
                fragment = new SettingsFragmentV9();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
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
