/*
 * Task that builds the trigger settings list. doInBackground delegates to loadInBackground, which
 * calls TriggerSettingsFragment.loadTriggerList with the activity captured at construction. The
 * listener is handed to CallbackTask for the result.
 */
package com.miteto.cutin.playlist;

import android.app.Activity;

import com.miteto.cutin.util.CallbackTask;
import com.miteto.cutin.util.ResultCallback;

import java.util.List;

class LoadTriggersTask extends CallbackTask
{

	final TriggerSettingsFragment fragment;
	final Activity activity;

	LoadTriggersTask(TriggerSettingsFragment fragment, ResultCallback listener, Activity activity)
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
