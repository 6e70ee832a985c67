/*
 * Yes handler for a SelfDialogs dialog that only dismisses tipDialog and leaves the activity's
 * state untouched.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissDialogYesListener implements SelfDialogs.onYesOnclickListener
{
	final KnxFacoryActivity activity;
	
	DismissDialogYesListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onYesClick()
	{
		activity.tipDialog.dismiss();
	}
}
