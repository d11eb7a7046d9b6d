/*
 * Receives the plugin host's fire broadcast and starts the cut-in stored in its bundle by
 * EditActivity, using an intent built by FireIntents with the TASKER trigger.
 */
package com.miteto.cutin.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.miteto.cutin.services.intents.FireIntents;
import com.miteto.cutin.trigger.SpecialTrigger;

public class FireReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) {
			TaskerBundles.isIntentBundleCorrupt(intent);
			Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
			// A bundle that cannot be read is emptied, so the getters below find no keys.
			TaskerBundles.clearIfCorrupt(bundle);
			if (bundle != null) {
				final String actionName = bundle.getString("action_name");
				// A missing id reads as 0.
				final long cutinId = bundle.getLong("cutin_id");
				startCutin(context, actionName, cutinId);
			}
		}
	}

	private void startCutin(Context context, final String actionName, final long cutinId) {
		// An empty or missing action name starts nothing.
		if (!TextUtils.isEmpty(actionName)) {
			context.startService(FireIntents.createFireIntent(context, actionName, cutinId, SpecialTrigger.TASKER));
		}
	}
}
