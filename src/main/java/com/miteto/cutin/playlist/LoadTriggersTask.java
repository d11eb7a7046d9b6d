package com.miteto.cutin.playlist;

import android.app.Activity;

import java.util.List;

/**
 * Builds the trigger list in doInBackground, using the activity captured when the task was
 * created.
 */
class LoadTriggersTask extends com.miteto.cutin.util.CallbackTask
{

	final TriggerSettingsFragment fragment;
	final Activity activity;

	LoadTriggersTask(TriggerSettingsFragment fragment, com.miteto.cutin.util.ResultCallback listener, Activity activity)
	{
		super(listener);
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] objects)
	{
		return loadInBackground(objects);
	}

	protected List loadInBackground(Object... params) {
		return fragment.loadTriggerList(activity);
	}


}
