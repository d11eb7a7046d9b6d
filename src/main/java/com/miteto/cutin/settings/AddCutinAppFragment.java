/*
 * App picker titled for adding a cut-in; the chosen app's package name goes back to the target
 * fragment as EXTRA_PACKAGE with RESULT_OK.
 */
package com.miteto.cutin.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.miteto.cutin.R;

public class AddCutinAppFragment extends AppPickerFragment
        implements AdapterView.OnItemClickListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.add_cutin));
    }

    @Override
    protected void onAppSelected(ResolveInfo resolveInfo) {
        // Create intent and set result.
        Fragment target = getTargetFragment();
        // Without a target fragment nothing is sent and the dialog stays open.
        if (target != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_PACKAGE",
                    resolveInfo.activityInfo.packageName);
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismiss();
        }
    }
}
