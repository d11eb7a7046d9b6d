/*
 * Base service that owns one TriggerReceiver and turns trigger broadcasts into started cut-in
 * services. registerReceivers builds filters from the system triggers enabled in preferences, plus
 * a fixed fire action. The receiver later calls createIntent to pick the target from the trigger's
 * cut-in info, then startThrottled to start it. All triggers share one one-second window. A static
 * table maps each TriggerKind action to its kind for the receiver's lookup.
 */
package com.miteto.cutin.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.g.CutinInfo;
import com.miteto.cutin.g.PlayItem;
import com.miteto.cutin.services.intents.FireIntents;
import com.miteto.cutin.trigger.SystemTrigger;
import com.miteto.cutin.trigger.Trigger;
import com.miteto.cutin.trigger.TriggerKind;

import java.util.HashMap;

public abstract class TriggerService extends Service {

    protected TriggerReceiver receiver;
    /**
     * Time in ms of the last trigger start or throttled attempt. The value -1 lets the first
     * trigger through.
     */
    private long lastTriggerTime = -1;

    protected void registerReceivers() {
        // The receiver is already registered. Calling unregisterReceivers first, as
        // restartReceivers does, rebuilds the filters from current preferences.
        if (receiver != null) {
            return;
        }
        AppPreferences pref = new AppPreferences(getApplicationContext(), true);
        receiver = new TriggerReceiver(this);

        IntentFilter filter = new IntentFilter();
        SystemTrigger list[] = SystemTrigger.values();
        IntentFilter packageFilter = null;
        for (SystemTrigger trigger : list) {
            if (pref.isTriggerEnabled(trigger)) {
                // Package added and removed broadcasts carry package: data, and a filter with no
                // data scheme does not match such intents.
                if (trigger.equals(SystemTrigger.PACKAGE_INSTALLED)
                        || trigger.equals(SystemTrigger.PACKAGE_UNINSTALLED)) {
                    if (packageFilter == null) {
                        packageFilter = new IntentFilter();
                        packageFilter.addDataScheme("package");
                    }
                    packageFilter.addAction(trigger.intentAction);
                } else {
                    filter.addAction(trigger.intentAction);
                }
            }
        }
        // Registered even when no trigger is enabled. A filter with no actions matches no
        // broadcast.
        registerReceiver(receiver, filter);
        if (packageFilter != null) {
            registerReceiver(receiver, packageFilter);
        }
        // For Fire Intent
        filter = new IntentFilter();
        // The fire filter is separate, so it needs both this action and this category to match.
        filter.addAction("com.miteto.cutin.action.FIRE");
        filter.addCategory("com.miteto.cutin.category.TRIGGER");
        registerReceiver(receiver, filter);
    }

    protected void unregisterReceivers() {
        if (receiver != null) {
            // Nulling the receiver lets registerReceivers build a fresh one, which also resets the
            // showOnce flags.
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    protected void restartReceivers() {
        unregisterReceivers();
        registerReceivers();
    }

    final void startThrottled(Intent intent, boolean throttled) {
        long currentTime = System.currentTimeMillis();
        // For example, with the previous time at 10000 and now at 10500, the call is inside the
        // window. The time moves to 10500 and a throttled kind is dropped, while an unthrottled
        // kind still starts. Repeated throttled triggers keep pushing the window forward.
        if (lastTriggerTime + 1000 > currentTime) {
            // if an intent is inside throttle-time. update time then return
            lastTriggerTime = currentTime;
            if (throttled) {
                return;
            }
        }

        lastTriggerTime = currentTime;
        try {
            startService(intent);
        } catch (Exception e) {
            // Start failures are only reported to analytics and are not rethrown.
            AnalyticsHelper.trackServiceError(this, "TriggerService", 209, e.toString());
        }
    }

    Intent createIntent(Trigger trigger) {
        CutinInfo cutin = trigger.getCutinInfo(this);
        Intent intent = null;
        if (TextUtils.isEmpty(cutin.action)) {
            intent = FireIntents.createServiceIntent(this, trigger);
        } else if (cutin.action.equals("playlist://")) {
            PlayItem item = FireIntents.pickCutin(this, cutin.id, true);
            if (item != null) {
                intent = FireIntents.createFireIntent(this, item.cutinAction, item.cutinId, trigger);
            }
        } else {
            intent = FireIntents.createFireIntent(this, cutin.action, cutin.id, trigger);
        }
        return intent;
    }

    /**
     * Raw map from action string to TriggerKind, filled once when the class loads. If several
     * kinds share an action, the last one in values() order wins.
     */
    static HashMap triggersByAction = new HashMap();

    static {
        for (TriggerKind trigger : TriggerKind.values()) {
            triggersByAction.put(trigger.action, trigger);
        }
    }

}
