/*
 * Yes handler for the exit dialog. It dismisses exitDialog first and then finishes the
 * KnxFacoryActivity it holds.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissAndFinishYesListener implements SelfDialogs.onYesOnclickListener
{
	final KnxFacoryActivity activity;
	
	DismissAndFinishYesListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onYesClick()
	{
		this.activity.exitDialog.dismiss();
		this.activity.finish();
	}
}
