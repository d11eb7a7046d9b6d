/*
 * Task that stores a plugin's triggers and returns the refreshed list. The constructor keeps the
 * fragment, activity, parsed TriggerIntent and records. doInBackground runs saveInBackground,
 * which writes them through applyTriggers and then reloads.
 */
package com.miteto.cutin.playlist;

import android.app.Activity;

import com.miteto.cutin.trigger.TriggerIntent;
import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.ResultCallback;

import java.util.List;

class ReplaceTriggersTask extends CallbackTask
{
	final TriggerSettingsFragment fragment;
	final Activity activity;
	final TriggerIntent triggerIntent;
	final List triggers;

	ReplaceTriggersTask(TriggerSettingsFragment fragment, ResultCallback listener, Activity activity, TriggerIntent triggerIntent, List triggers)
	{
		super(listener);
		this.fragment = fragment;
		this.activity = activity;
		this.triggerIntent = triggerIntent;
		this.triggers = triggers;
	}

	@Override
	protected Object doInBackground(Object[] objects)
	{
		return saveInBackground(objects);
	}

	protected List saveInBackground(Object... params) {
		// Saving must come first so that the reload reads the updated rows.
		fragment.applyTriggers(activity,triggerIntent,triggers);
		return fragment.loadTriggerList(activity);
	}
}
