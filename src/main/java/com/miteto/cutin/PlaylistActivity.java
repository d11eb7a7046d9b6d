package com.miteto.cutin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.ext.EntryPoint;
import com.miteto.cutin.playlist.PlaylistEditFragment;

/**
 * The playlist screen: hosts PlaylistEditFragment for the playlist Uri in the intent data.
 */
public class PlaylistActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, Uri playlistUri) {
        return new Intent(context, PlaylistActivity.class).setData(playlistUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new PlaylistCloseListener(this));
        if (savedInstanceState == null) {
            AnalyticsHelper.trackEntryPoint(this, EntryPoint.PLAYLIST);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PlaylistEditFragment.newInstance(getIntent().getData()))
                    .commit();
        }
    }
}
