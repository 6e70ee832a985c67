/*
 * Yes handler for a SelfDialogs dialog that cancels the userInfoConfirmDialog owned by the
 * KnxFacoryActivity it holds.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelDialogYesListener2 implements SelfDialogs.onYesOnclickListener
{
	final KnxFacoryActivity activity;
	
	CancelDialogYesListener2(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onYesClick()
	{
		activity.userInfoConfirmDialog.cancel();
	}
}
