package com.miteto.cutin.tasker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.miteto.cutin.R;
import com.locale.ui.TitleHelper;

/**
 * Base for plugin edit screens. It takes the title and action bar icon from the calling app and
 * handles the save, don't-save and home menu items.
 */
abstract public class BaseTaskerActivity extends Activity {

	private boolean dontSave = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActionBar needs Honeycomb. Older versions put the built title in the window title
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.setTitleFromLabel();
		else
			setTitle(TitleHelper.buildTitle(this.getApplicationContext(), getIntent(), getString(R.string.cutin)));
	}

	/*
	 * Sets the activity title to the label of the calling app, if it can be found.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setTitleFromLabel() 
	{
		CharSequence callingApplicationLabel = null;
		
		try 
		{
			callingApplicationLabel = getPackageManager().getApplicationLabel(
					getPackageManager().getApplicationInfo(getCallingPackage(),
							0));
		} 
		catch (PackageManager.NameNotFoundException nnfe) 
		{
			// the title stays unchanged
		}
		
		if (null != callingApplicationLabel) 
		{
			this.setTitle(callingApplicationLabel);
		}
	}

	/**
	 * Returning true keeps the menu shown. setIcon on the action bar needs Ice Cream Sandwich, so
	 * the icon is gated separately from the subtitle.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setSubtitleFromLocale();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.setActionBarIcon();
		}
		return true;
	}

	/*
	 * Sets the generated title text as the subtitle of the Action Bar.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setSubtitleFromLocale() {
		final String blurb = TitleHelper.buildTitle(this.getApplicationContext(), getIntent(), getString(R.string.cutin));
		this.getActionBar().setSubtitle(blurb);
	}

	/*
	 * Enables the up button and sets the Action Bar icon to the calling app's icon, if it can be found.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setActionBarIcon() {
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		try {
			this.getActionBar().setIcon(getPackageManager().getApplicationIcon(
					this.getCallingPackage()));
		} catch (final PackageManager.NameNotFoundException e) {
			// the icon stays unchanged
		}
	}

	/**
	 * Home, save and don't-save all finish the screen. Any other id goes to onOptionsItemSelected.
	 */
	@Override
	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		final int id = item.getItemId();
		if (android.R.id.home == id) {
			finish();

		} else if (R.id.twofortyfouram_locale_menu_dontsave == id) {
			this.dontSave = true;
			finish();
		} else if (R.id.twofortyfouram_locale_menu_save == id) {
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

}
