/*
 * Relays any broadcast it receives as the app's own date-changed broadcast, using
 * SystemTrigger.DATE_CHANGED's action string.
 */
package com.miteto.cutin.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miteto.cutin.trigger.SystemTrigger;

public class DateChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent(SystemTrigger.DATE_CHANGED.intentAction));
    }
}
