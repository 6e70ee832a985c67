/*
 * Menu item handler on EcgCollectingActivity. It acts only while switchHolterRestingLayout is
 * visible: it hides that layout, sets collectState to 9 and redraws through showHolterState.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class MonitorModeClickListener implements View.OnClickListener
{
	final EcgCollectingActivity activity;
	
	MonitorModeClickListener(EcgCollectingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		if (this.activity.switchHolterRestingLayout.getVisibility() == View.VISIBLE)
		{
			this.activity.switchHolterRestingLayout.setVisibility(View.GONE);
			activity.collectState = 9;
			EcgCollectingActivity.showHolterState(activity);
		}
	}
}
