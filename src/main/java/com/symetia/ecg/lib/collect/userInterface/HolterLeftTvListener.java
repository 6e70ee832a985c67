/*
 * Left-button handler for HolterUserInfoDialog. It cancels the form without sending anything and
 * leaves collectMode and holterInfoSent unchanged.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class HolterLeftTvListener implements HolterUserInfoDialog.LeftTvEvent
{
	final KnxFacoryActivity activity;
	
	HolterLeftTvListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void leftTvEvent()
	{
		activity.holterUserInfoDialog.cancel();
	}
}
