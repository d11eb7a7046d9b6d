/*
 * Carries a received broadcast intent and its action to TriggerReceiver.handleAction on a separate
 * worker thread.
 */
package com.miteto.cutin.services;

import android.content.Intent;

class DispatchRunnable implements Runnable {
    final TriggerReceiver receiver;
    final Intent intent;
    final String action;

    DispatchRunnable(TriggerReceiver receiver, Intent intent, String action) {
        this.receiver = receiver;
        this.intent = intent;
        this.action = action;
    }

    @Override
    public void run() {
        receiver.handleAction(intent, action);
    }
}
