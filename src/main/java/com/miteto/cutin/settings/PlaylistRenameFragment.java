/*
 * Dialog that renames the playlist at a given content Uri. The Uri and current name arrive as
 * arguments, and the edit field starts with that name. The action button writes the typed text to
 * the name column asynchronously. When PlaylistRenameCallback reports back, returnResult passes
 * the new name to the target fragment and closes the dialog.
 */
package com.miteto.cutin.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miteto.cutin.R;
import com.miteto.cutin.db.AsyncContentRequest;
import com.miteto.cutin.dialog.base.EditTextDialogFragment;

public class PlaylistRenameFragment extends EditTextDialogFragment {
    private Uri targetUri;

    public static PlaylistRenameFragment newInstance(Uri uri, String name) {
        PlaylistRenameFragment result = new PlaylistRenameFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_TARGET_URI", uri);
        args.putString("KEY_DEFAULT_NAME", name);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Kept in a field because onActionClick needs it when the user confirms.
        this.targetUri = args.getParcelable("KEY_TARGET_URI");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Prefilling only on first creation means a recreated dialog does not replace the field's
        // content with the original name.
        if(savedInstanceState == null) {
            String name = getArguments().getString("KEY_DEFAULT_NAME");
            EditText input = getEditText();
            input.setText(name);
            try{
                // Puts the cursor after the name; a null default name makes length() throw, and
                // the catch leaves the cursor where it is.
                input.setSelection(name.length());
            } catch (Exception e) {
                // nop
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.change_playlist_name));
    }

    @Override
    protected String getActionLabel() {
        return getString(R.string.do_change);
    }

    @Override
    protected void onActionClick(View view) {
        // onActionClick itself does not dismiss; the dialog stays open until the update callback
        // reaches returnResult.
        AsyncContentRequest content = new AsyncContentRequest(this);
        String name = getText();
        ContentValues values = new ContentValues();
        values.put("name", name);
        content.setUpdateTarget(this.targetUri, values);
        content.update(new PlaylistRenameCallback(this, name));
    }

    /**
     * Sends RESULT_OK with the new name when getTargetFragment() is non-null. dismiss() runs either way.
     */
    void returnResult(String result) {
        Fragment frg = getTargetFragment();
        if(frg != null) {
            Intent data = new Intent();
            data.putExtra("EXTRA_CHANGED_NAME", result);
            frg.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        dismiss();
    }
}
