package com.miteto.cutin.playlist;

class EnableButtonsRunnable implements Runnable
{
	final PrefsChangeListener host;

	EnableButtonsRunnable(PrefsChangeListener host)
	{
		this.host = host;
	}


	@Override
	public void run() {

		// Re-enables the service row and switch only when host.settings.isResumed() returns true.
		if(host.settings.isResumed())
		{
			host.settings.serviceRow.setEnabled(true);
			host.settings.serviceSwitch.setEnabled(true);
		}
	}
}
