/*
 * Dialog that creates a playlist from the typed name. The action button inserts
 * Playlist.createInitialValues of the text at Playlist.contentUri, and PlaylistCreateCallback
 * hands the new row's Uri to returnResult, which reports it to the target fragment and closes the
 * dialog.
 */
package com.miteto.cutin.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.miteto.cutin.R;
import com.miteto.cutin.db.AsyncContentRequest;
import com.miteto.cutin.dialog.base.EditTextDialogFragment;
import com.miteto.cutin.g.Playlist;

public class PlaylistCreateFragment extends EditTextDialogFragment {



    @Override
    protected String getActionLabel() {
        return getString(R.string.create);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.new_playlist));
        // The create button starts disabled only on first creation; after a recreate this call is
        // skipped.
        if(savedInstanceState == null) {
            setRightButtonEnabled(false);
        }
    }

    @Override
    protected void onActionClick(View view) {
        saveNewPlaylist();
    }

    private void saveNewPlaylist() {
        // Nothing is dismissed here; the dialog stays until the insert calls back.
        AsyncContentRequest content = new AsyncContentRequest(this);
        ContentValues values = Playlist.createInitialValues(getText());
        content.setInsertTarget(Playlist.contentUri, values);
        content.insert(new PlaylistCreateCallback(this));
    }

    /**
     * Sends RESULT_OK with the Uri as data when getTargetFragment() is non-null. dismiss() runs either way.
     */
    void returnResult(Uri uri) {
        Fragment frg = getTargetFragment();
        if(frg != null) {
            Intent data = new Intent();
            data.setData(uri);
            frg.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        dismiss();
    }
}
