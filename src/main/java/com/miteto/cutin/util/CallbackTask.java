/*
 * Bridges an AsyncTask to a ResultCallback: whatever the subclass's background work returns is
 * handed to the callback from onPostExecute on the UI thread.
 */
package com.miteto.cutin.util;

import android.os.AsyncTask;

/**
 * {@code AsyncTask} で {@link ResultCallback} コール機能を提供します。
 */
public abstract class CallbackTask extends AsyncTask {

    private ResultCallback callback;

    public CallbackTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The callback is called exactly once per execution, with the raw result and no null or
        // cancellation check.
        callback.onResult(result);
    }
}
