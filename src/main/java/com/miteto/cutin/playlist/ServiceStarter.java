/*
 * Runnable that starts the manager service through CutinManagerService.start, using the context
 * captured at construction, each time it runs.
 */
package com.miteto.cutin.playlist;

import android.content.Context;

import com.miteto.cutin.services.CutinManagerService;

class ServiceStarter implements Runnable
{
	final Context context;
	final PrefsChangeListener owner;

	ServiceStarter(PrefsChangeListener owner,Context context)
	{
		this.owner = owner;
		this.context = context;
	}


	@Override
	public void run() {
		CutinManagerService.start(context);

	}
}
