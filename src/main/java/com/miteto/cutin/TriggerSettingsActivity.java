package com.miteto.cutin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miteto.cutin.ext.EntryPoint;
import com.miteto.cutin.playlist.TriggerSettingsFragment;

/**
 * Hosts TriggerSettingsFragment, which sets RESULT_OK itself on any change.
 */
public class TriggerSettingsActivity extends ToolbarActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, TriggerSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(savedInstanceState, new TriggerSettingsCloseListener(this), EntryPoint.TRIGGER,
                TriggerSettingsFragment.newInstance(this));
    }
}
