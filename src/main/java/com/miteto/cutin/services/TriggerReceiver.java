/*
 * Receives trigger broadcasts and hands each one to a new thread. That thread maps the action to a
 * TriggerKind, builds a trigger model, and asks the owning TriggerService for an intent, which it
 * starts with throttling. Kinds flagged showOnce ignore their first broadcast within each receiver
 * instance.
 */
package com.miteto.cutin.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miteto.cutin.trigger.Trigger;
import com.miteto.cutin.trigger.TriggerKind;

import java.util.HashMap;

class TriggerReceiver extends BroadcastReceiver {
    final TriggerService service;

    public TriggerReceiver(TriggerService service) {
        this.service = service;
        // Only showOnce kinds get a flag, starting at false. handleAction reads flags only for
        // those kinds.
        for (TriggerKind triggerKind : TriggerKind.values()) {
            if (triggerKind.showOnce) {
                shownFlags.put(triggerKind, false);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intent can be null, if it is called from ART
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Each broadcast gets its own thread, so handleAction calls can overlap. That is
                // why shownFlags is accessed under synchronization.
                new Thread(new DispatchRunnable(this, intent, action)).start();
            }
        }
    }

    final void handleAction(Intent intent, String action) {
        // Looks the kind up in TriggerService's static map from action to kind.
        TriggerKind trigger = (TriggerKind) TriggerService.triggersByAction.get(action);

        boolean throttled = trigger.throttled;

        if (trigger.showOnce) {
            synchronized (shownFlags) {
                if (!(Boolean) shownFlags.get(trigger)) {
                    // the first broadcast of this kind only marks it as received
                    shownFlags.put(trigger, true);
                    return;
                }
            }
        }

        Trigger model = trigger.createTrigger(service, intent);
        // A null model means this kind produced nothing for the intent, so nothing is started.
        if (model == null) {
            return;
        }

        Intent intentToNext = service.createIntent(model);
        if (intentToNext != null) {
            // The kind's throttled flag decides whether a start inside the one-second window is
            // dropped.
            service.startThrottled(intentToNext, throttled);
        }
    }

    private final HashMap shownFlags = new HashMap();
}
