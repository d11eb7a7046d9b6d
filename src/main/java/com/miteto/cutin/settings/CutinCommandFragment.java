/*
 * Shows the playlist_edit_cutin_menu strings as a selection list and reports the chosen row to the
 * target fragment through onActivityResult with RESULT_OK, then dismisses itself. The row is
 * turned into an integer command stored under commandExtra.
 */
package com.miteto.cutin.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.miteto.cutin.R;
import com.miteto.cutin.dialog.base.SelectionDialogFragment;

public class CutinCommandFragment extends SelectionDialogFragment {

    /**
     * Intent extra key under which onItemClick stores the command number.
     */
    public static String commandExtra = "EXTRA_COMMAND";

    /**
     * Takes no arguments; the empty Bundle only gives the fragment a non-null arguments object.
     */
    public static CutinCommandFragment newInstance() {
        CutinCommandFragment result = new CutinCommandFragment();
        Bundle args = new Bundle();
        result.setArguments(args);
        return result;
    }

    @Override
    protected String[] getItemNames() {
        Resources res = getResources();
        return res.getStringArray(R.array.playlist_edit_cutin_menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment frg = getTargetFragment();
        // Without a fragment from getTargetFragment(), nothing is delivered and dismiss() is not called either.
        if(frg != null) {
            int requestCode = getTargetRequestCode();
            Intent data = new Intent();
            // Each row position maps to a command one higher, so position 2 puts 3. A position
            // outside 0 to 3 puts no extra, yet RESULT_OK is still sent.
            switch(position) {
            case 0:
                data.putExtra(commandExtra, 1);
                break;
            case 1:
                data.putExtra(commandExtra, 2);
                break;
            case 2:
                data.putExtra(commandExtra, 3);
                break;
            case 3:
                data.putExtra(commandExtra, 4);
                break;
            }
            frg.onActivityResult(requestCode, Activity.RESULT_OK, data);
            dismiss();
        }
    }

}
