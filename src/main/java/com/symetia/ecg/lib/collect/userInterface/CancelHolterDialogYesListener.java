/*
 * Yes handler for a TitleContentYesNoDialog that cancels the holterTipDialog owned by the
 * KnxFacoryActivity it holds, changing nothing else.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CancelHolterDialogYesListener implements TitleContentYesNoDialog.onYesOnclickListener
{
	final KnxFacoryActivity activity;
	
	CancelHolterDialogYesListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onYesClick()
	{
		activity.holterTipDialog.cancel();
	}
}
