/*
 * Settings screen variant that adds a status bar icon row. onCreateView inflates its own layout,
 * binds the shared views and finds the row. onClick lets the base class handle every click first,
 * then opens the system app details page when the click is on that row.
 */
package com.miteto.cutin.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.miteto.cutin.R;
import com.miteto.cutin.util.SettingsIntents;

public class SettingsFragmentV16 extends SettingsFragment {

	protected View statusBarIcon;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_settingsv16, container,false);
		bindViews(view);
		setScrollView((ScrollView) view);

		statusBarIcon = findRow(view, R.id.settings_statusbar_icon);

		return view;
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		if (view.equals(statusBarIcon))
		{
			openAppDetails();
		}
	}

	protected void openAppDetails()
	{
		// If starting the details intent throws, the app settings intent is tried instead; the
		// transition follows whichever start returned.
		try
		{
			startActivity(SettingsIntents.createAppDetailsIntent());
		}
		catch (Exception e)
		{
			startActivity(SettingsIntents.createAppSettingsIntent());
		}
		getActivity().overridePendingTransition(R.anim.open_enter_option_activity, R.anim.open_exit_option_activity);
	}

}
