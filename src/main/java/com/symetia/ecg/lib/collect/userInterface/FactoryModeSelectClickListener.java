/*
 * Menu item handler for factory mode. It acts only while the menu is open: it closes the menu,
 * sets collectMode to 5 and shows the factory view. A click while the menu is hidden does nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class FactoryModeSelectClickListener implements View.OnClickListener
{
	final KnxFacoryActivity activity;
	
	FactoryModeSelectClickListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		if (this.activity.menuLayout.getVisibility() == View.VISIBLE)
		{
			this.activity.menuLayout.setVisibility(View.GONE);
			// 切换标识
			activity.collectMode = 5;
			activity.showFactoryModeView();
		}
	}
}
