package com.miteto.cutin.overlay;

import android.content.Intent;

/**
 * Title and message of a cut-in. Either may be null when the sender gave none.
 */
public class CutinData {
    public String title;
    public String message;

    public static CutinData create(String title, String message) {
        CutinData data = new CutinData();
        data.title = title;
        data.message = message;
        return data;
    }

    public static CutinData fromIntent(Intent intent) {
        return create(intent.getStringExtra("com.miteto.cutin.extra.CONTENT_TITLE"),
                intent.getStringExtra("com.miteto.cutin.extra.CONTENT_MESSAGE"));
    }
}
