/*
 * Handles taps in EditActivity's app list: the tapped ResolveInfo's package gets a demo intent
 * from PluginIntents, started for a result.
 */
package com.miteto.cutin.tasker;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.miteto.cutin.util.PluginIntents;

class AppClickListener implements AdapterView.OnItemClickListener {

	final EditActivity activity;
	
	AppClickListener(EditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Object item = adapterView.getItemAtPosition(position);
		if (item != null && item instanceof ResolveInfo) {
			ResolveInfo info = (ResolveInfo)item;
			Intent intent = PluginIntents.createDemoIntent(activity, info.activityInfo.packageName);
			// Request code 0 is the one EditActivity.onActivityResult checks before finishing with
			// the returned data.
			activity.startActivityForResult(intent, 0);
		}
	}
}
