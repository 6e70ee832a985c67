package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class MonitorModeClickListener implements View.OnClickListener
{
	final KnxFacoryActivity activity;
	
	MonitorModeClickListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Acts only while the menu is visible. Mode 9 makes the next collect click start
		// monitoring.
		if (this.activity.menuLayout.getVisibility() == View.VISIBLE)
		{
			this.activity.menuLayout.setVisibility(View.GONE);
			activity.collectMode = 9;
			activity.showMonitorModeView();
		}
	}
}
