/*
 * Starts one service at a time from a context, remembering the last intent so the next start or an
 * explicit stop can stop it.
 */
package com.miteto.cutin.overlay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ServiceStarter {

    private static final CutinData defaultExtras = CutinData.create("TITLE", "message");

    private Intent intent;
    private final Context context;

    public ServiceStarter(Context c) {
        this.context = c;
    }

    public ComponentName start(Intent i) {

        // stop a previously started service first
        stop();

        intent = i;
        return context.startService(i);
    }

    public boolean stop() {
        boolean result = false;

        // Returns false when nothing was started or stopService throws SecurityException; the
        // remembered intent is cleared either way.
        if (intent != null) {
            try {
                result = context.stopService(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        intent = null;
        return result;
    }
}
