package com.miteto.cutin.playlist;

import android.app.Activity;

import com.miteto.cutin.trigger.TriggerIntent;

import java.util.List;

class ReplaceTriggersTask extends com.miteto.cutin.util.CallbackTask
{
	final TriggerSettingsFragment fragment;
	final Activity activity;
	final TriggerIntent result;
	final List triggers;

	ReplaceTriggersTask(TriggerSettingsFragment fragment, com.miteto.cutin.util.ResultCallback listener, Activity activity, TriggerIntent result, List triggers)
	{
		super(listener);
		this.fragment = fragment;
		this.activity = activity;
		this.result = result;
		this.triggers = triggers;
	}

	@Override
	protected Object doInBackground(Object[] objects)
	{
		return saveInBackground(objects);
	}

	/**
	 * Writes the plugin's triggers first, then rebuilds the list, so the returned list already
	 * shows the saved state.
	 */
	protected List saveInBackground(Object... params) {
		fragment.applyTriggers(activity,result,triggers);
		return fragment.loadTriggerList(activity);
	}
}
