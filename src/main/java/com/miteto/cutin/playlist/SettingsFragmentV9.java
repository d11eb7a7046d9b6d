/*
 * Settings screen variant with a status bar icon switch, stored as a preference mode: 0 when the
 * switch is on and 1 when it is off. Tapping the row flips the switch. The switch listener then
 * writes the new mode, and if the service is enabled it is stopped and started again.
 */
package com.miteto.cutin.playlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import com.miteto.cutin.R;
import com.miteto.cutin.db.AppPreferences;
import com.miteto.cutin.services.CutinManagerService;
import com.miteto.cutin.util.ViewUtil;

public class SettingsFragmentV9 extends SettingsFragment
{
	protected SwitchCompat statusBarIconSwitch;
	protected View statusBarIconView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_settingsv9, container,false);
		bindViews(view);
		setScrollView((ScrollView) view);

		statusBarIconView = findRow(view, R.id.settings_statusbar_icon);
		statusBarIconSwitch = (SwitchCompat) ViewUtil.findView(view, R.id.settings_statusbar_icon_switch);
		int statusbarMode = new AppPreferences(getActivity(), true).getStatusbarMode();
		// The state is restored before the listener is attached on the next line, so setting it
		// here neither writes preferences nor restarts the service.
		statusBarIconSwitch.setChecked(statusbarMode == 0);

		statusBarIconSwitch.setOnCheckedChangeListener(this);
		return view;
	}




    @Override
	public void onClick(View view)
	{
		super.onClick(view);
		if (view.equals(statusBarIconView))
		{
			toggleStatusBarIcon();
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
	{
		// The superclass handles its own switches first.
		super.onCheckedChanged(compoundButton,checked);
		if(compoundButton.equals(statusBarIconSwitch))
		{
			applyStatusBarIcon(checked);
		}
	}


	protected void toggleStatusBarIcon()
	{
		boolean checked = statusBarIconSwitch.isChecked();
		// Flipping the switch fires onCheckedChanged, which does the saving; this method only
		// changes the checked state.
		statusBarIconSwitch.setChecked(!checked);
	}

	protected void applyStatusBarIcon(boolean checked)
	{
		statusBarIconSwitch.setChecked(checked);
		AppPreferences settings = new AppPreferences(getActivity(), false);
		settings.beginEdit();
		// For example, checked false stores mode 1 and checked true stores mode 0.
		settings.setStatusbarMode(!checked ? 1 : 0);
		settings.commit();
		// Restart the running service so the status bar icon setting takes effect
		if(settings.isServiceEnabled())
		{
			Activity activity = getActivity();
			Intent intent = new Intent(activity, CutinManagerService.class);
			activity.stopService(intent);
			activity.startService(intent);
		}
	}
}
