/*
 * Runnable that scrolls the settings ScrollView back to the fragment's saved vertical position,
 * but only while the fragment is still added.
 */
package com.miteto.cutin.playlist;

class ScrollRestoreRunnable implements Runnable
{
	final SettingsFragment fragment;

	ScrollRestoreRunnable(SettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if(fragment.isAdded())
		{
			fragment.scrollView.scrollTo(0, fragment.scrollPosition);
		}
	}
}
