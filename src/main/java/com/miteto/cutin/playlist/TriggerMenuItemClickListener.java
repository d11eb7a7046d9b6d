/*
 * Handles a choice in the popup menu built for one plugin section. Position 0, the settings entry,
 * opens that plugin's trigger screen with request code 1. Position 1, the app info entry, opens
 * the system app details page for its package with request code 2.
 */
package com.miteto.cutin.playlist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

import com.miteto.cutin.adapter.ExtensionSectionItem;
import com.miteto.cutin.util.PluginIntents;

class TriggerMenuItemClickListener implements AdapterView.OnItemClickListener
{
	final TriggerSettingsFragment fragment;
	final ListPopupWindow popup;
	final ExtensionSectionItem trigger;



	TriggerMenuItemClickListener(TriggerSettingsFragment fragment, ListPopupWindow popup, ExtensionSectionItem trigger)
	{
		this.fragment = fragment;
		this.popup = popup;
		this.trigger = trigger;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int i, long l)
	{
		// This runs before the position check, so any choice sets the host activity's result.
		fragment.clearResult();
		if (i == 0)
		{
			popup.dismiss();
			Intent intent = PluginIntents.createTriggerIntent(fragment.getActivity(), trigger.resolveInfo.activityInfo.packageName);
			try
			{
				// The call goes through the fragment's override, which also plays the open
				// transition. If no activity handles the intent, the exception is caught and
				// nothing more happens.
				fragment.startActivityForResult(intent, 1);
			}
			catch (ActivityNotFoundException e)
			{

			}
		}
		else if (i == 1)
		{
			popup.dismiss();
			Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.parse("package:" + trigger.resolveInfo.activityInfo.packageName);
			intent.setData(uri);

			try
			{
				fragment.startActivityForResult(intent, 2);
			}
			catch (ActivityNotFoundException e)
			{

			}
		}
	}


}
