/*
 * Menu item handler that chooses a mode from the global observer setting. A value of "1" selects
 * collectMode 7 with the observer view, and "0" selects 3 with the exception catch view. Any other
 * value still closes the open menu but leaves the mode and view unchanged.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener9 implements View.OnClickListener
{
	final KnxFacoryActivity activity;
	
	ObserverModeClickListener9(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		if (this.activity.menuLayout.getVisibility() == View.VISIBLE)
		{
			this.activity.menuLayout.setVisibility(View.GONE);
			if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode()))
			{
				activity.collectMode = 7;
				activity.showObserverModeView();
			}
			else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode()))
			{
				activity.collectMode = 3;
				activity.showExceptionCatchView();
			}
		}
	}
}
