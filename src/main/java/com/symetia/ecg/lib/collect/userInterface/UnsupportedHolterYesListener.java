/*
 * Yes-button listener of a SelfDialogs dialog, holding the EcgCollectingActivity whose
 * unsupportedHolterDialog it cancels on each click.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class UnsupportedHolterYesListener implements SelfDialogs.onYesOnclickListener
{
	final EcgCollectingActivity activity;
	
	UnsupportedHolterYesListener(EcgCollectingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onYesClick()
	{
		// Only closes the holter-unsupported dialog; the mode stays 2.
		activity.unsupportedHolterDialog.cancel();
	}
}
