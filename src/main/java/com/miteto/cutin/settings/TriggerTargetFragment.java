/*
 * Lists the playlists and apps that can be attached to one Trigger and returns the choice to the
 * target fragment. Both results carry the trigger as EXTRA_TRIGGER and a TYPE extra: 0 with
 * EXTRA_APP_PACKAGE for an app, 1 with EXTRA_PLAYLIST_ID for a playlist.
 */
package com.miteto.cutin.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.miteto.cutin.g.Playlist;
import com.miteto.cutin.g.TriggerRecord;
import com.miteto.cutin.trigger.Trigger;
import com.miteto.cutin.util.PluginIntents;

/**
 * トリガーに設定できるカットインを選択するフラグメント
 */
public class TriggerTargetFragment extends CutinTargetListFragment {

    private Trigger trigger;

    public static TriggerTargetFragment newInstance(Trigger trigger) {
        TriggerTargetFragment f = new TriggerTargetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TRIGGER", trigger);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the trigger stored by newInstance, so getArguments() must be non-null.
        trigger = (Trigger) getArguments().getSerializable(
                "KEY_TRIGGER");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A TriggerRecord names a package, so its trigger activity is looked up for the title.
        // Other triggers get a title with a null ResolveInfo.
        if (trigger instanceof TriggerRecord) {
            TriggerRecord r = (TriggerRecord) trigger;
            ResolveInfo resolve = PluginIntents.findTriggerActivity(getActivity(),
                    r.packageName);
            setTitleFromItem(trigger, resolve);
        } else {
            setTitleFromItem(trigger, null);
        }
    }

    @Override
    protected void onAppSelected(ResolveInfo resolveInfo) {
        // With no target fragment nothing is returned and the dialog stays open;
        // onPlaylistSelected behaves the same way.
        Fragment target = getTargetFragment();
        if (target != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_TRIGGER", trigger);
            intent.putExtra("TYPE", 0);
            intent.putExtra("EXTRA_APP_PACKAGE",
                    resolveInfo.activityInfo.packageName);
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismiss();
        }
    }

    @Override
    protected void onPlaylistSelected(Playlist playlist) {
        Fragment target = getTargetFragment();
        if (target != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_TRIGGER", trigger);
            intent.putExtra("TYPE", 1);
            // The playlist is identified to the target by its rowId.
            intent.putExtra("EXTRA_PLAYLIST_ID",
                    playlist.rowId);
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismiss();
        }
    }
}
