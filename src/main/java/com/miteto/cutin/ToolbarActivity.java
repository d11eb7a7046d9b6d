package com.miteto.cutin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.ext.EntryPoint;

/**
 * A screen of one fragment under a toolbar whose navigation button closes it.
 */
abstract class ToolbarActivity extends AppCompatActivity {

    /**
     * The fragment is added, and the entry point tracked, only on the first creation.
     */
    void setUp(Bundle savedInstanceState, View.OnClickListener closeListener, EntryPoint entryPoint, Fragment fragment) {
        setContentView(R.layout.activity_toolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(closeListener);
        if (savedInstanceState == null) {
            AnalyticsHelper.trackEntryPoint(this, entryPoint);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
