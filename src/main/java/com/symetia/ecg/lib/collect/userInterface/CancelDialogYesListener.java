package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelDialogYesListener implements SelfDialogs.onYesOnclickListener
{
	final KnxFacoryActivity activity;
	
	CancelDialogYesListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onYesClick()
	{
		// Only closes the holter-unsupported dialog; the mode stays 2.
		activity.holterUnsupportedDialog.cancel();
	}
}
