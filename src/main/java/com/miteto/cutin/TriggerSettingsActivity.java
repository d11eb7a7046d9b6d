package com.miteto.cutin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.ext.EntryPoint;
import com.miteto.cutin.playlist.TriggerSettingsFragment;

/**
 * Hosts TriggerSettingsFragment, which sets RESULT_OK itself on any change.
 */
public class TriggerSettingsActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, TriggerSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new TriggerSettingsCloseListener(this));
        if (savedInstanceState == null) {
            AnalyticsHelper.trackEntryPoint(this, EntryPoint.TRIGGER);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, TriggerSettingsFragment.newInstance(this)).commit();
        }
    }
}
