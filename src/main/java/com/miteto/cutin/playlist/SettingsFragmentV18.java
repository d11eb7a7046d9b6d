/*
 * Extends the V16 screen with a notification access row. onCreateView repeats the V16 setup
 * against a different layout and also finds the status bar icon row, so the inherited click
 * handling still works. onClick passes each click to V16 before opening notification settings for
 * the new row.
 */
package com.miteto.cutin.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.miteto.cutin.R;
import com.miteto.cutin.ext.AnalyticsHelper;
import com.miteto.cutin.services.NotificationListener;
import com.miteto.cutin.util.SettingsIntents;
import com.miteto.cutin.util.ToastUtils;

public class SettingsFragmentV18 extends SettingsFragmentV16
{
	protected View accessNotification;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_settingsv18, container,false);
		bindViews(view);
		setScrollView((ScrollView) view);
		// This must be set here as well, because this method does not call the V16 onCreateView.
		statusBarIcon = findRow(view, R.id.settings_statusbar_icon);
		accessNotification = findRow(view, R.id.settings_access_notification);
		return view;
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		if (view.equals(accessNotification))
		{
			openNotificationSettings();
		}
	}

	// Falls back from the listener settings to the security settings and then to the system settings
	protected void openNotificationSettings()
	{
		// Each attempt plays the open transition only after its startActivity returns. A thrown
		// exception is reported through AnalyticsHelper, and then the next intent is tried.
		try
		{
			startActivity(NotificationListener.createListenerSettingsIntent());
			getActivity().overridePendingTransition(R.anim.open_enter_option_activity, R.anim.open_exit_option_activity);
		}
		catch (Exception e)
		{
			AnalyticsHelper.trackError(getActivity(),"SettingsFragmentV18",44,"Can not start NotificationSettingsActivity");
			try
			{
				startActivity(SettingsIntents.createSecuritySettingsIntent());
				getActivity().overridePendingTransition(R.anim.open_enter_option_activity, R.anim.open_exit_option_activity);
			}
			catch (Exception e2)
			{
				AnalyticsHelper.trackError(getActivity(),"SettingsFragmentV18",49,"Can not start Security Activity");
				try
				{
					startActivity(SettingsIntents.createSettingsIntent());
					getActivity().overridePendingTransition(R.anim.open_enter_option_activity, R.anim.open_exit_option_activity);
				}
				catch(Exception e1)
				{
					AnalyticsHelper.trackError(getActivity(),"SettingsFragmentV18",54,"Can not start System Activity");
					// When all three intents fail, a toast with the error string is the only
					// feedback the user gets.
					ToastUtils.showToast(getActivity(), R.string.error);
				}
			}
		}
	}

}
