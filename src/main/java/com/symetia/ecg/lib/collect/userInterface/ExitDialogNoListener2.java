/*
 * No handler for the reconnect dialog. It cancels reconnectDialog and then finishes
 * KnxFacoryActivity, so declining to reconnect leaves the screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ExitDialogNoListener2 implements TitleContentYesNoDialog.onNoOnclickListener
{
	final KnxFacoryActivity activity;
	
	ExitDialogNoListener2(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onNoClick()
	{
		activity.reconnectDialog.cancel();
		activity.finish();
	}
}
