package com.miteto.cutin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.miteto.cutin.ext.EntryPoint;
import com.miteto.cutin.playlist.PlaylistEditFragment;

/**
 * The playlist screen: hosts PlaylistEditFragment for the playlist Uri in the intent data.
 */
public class PlaylistActivity extends ToolbarActivity {

    public static Intent createIntent(Context context, Uri playlistUri) {
        return new Intent(context, PlaylistActivity.class).setData(playlistUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(savedInstanceState, new PlaylistCloseListener(this), EntryPoint.PLAYLIST,
                PlaylistEditFragment.newInstance(getIntent().getData()));
    }
}
