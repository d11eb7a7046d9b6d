package com.miteto.cutin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

public class PlaylistActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, Uri playlistUri) {
        return new Intent(context, PlaylistActivity.class).setData(playlistUri);
    }
}
