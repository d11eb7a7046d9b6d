/*
 * Callback shared by both trigger tasks. It casts each result to a List and gives it to setItems.
 */
package com.miteto.cutin.playlist;

import com.miteto.cutin.util.ResultCallback;

import java.util.List;

class TriggerListLoadedListener implements ResultCallback
{
	final TriggerSettingsFragment fragment;

	TriggerListLoadedListener(TriggerSettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result)
	{
		onTriggersLoaded((List) result);

	}

	public void onTriggersLoaded(List result)
	{
		// The list is dropped if the fragment is no longer added.
		if (fragment.isAdded())
		{
			fragment.setItems(result);
		}
	}



}
