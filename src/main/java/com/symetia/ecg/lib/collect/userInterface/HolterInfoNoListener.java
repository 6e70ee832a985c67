/*
 * No handler for the holter tip dialog. It cancels holterTipDialog and still opens
 * holterUserInfoDialog, so No also leads on to the user info form.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class HolterInfoNoListener implements TitleContentYesNoDialog.onNoOnclickListener
{
	final KnxFacoryActivity activity;
	
	HolterInfoNoListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onNoClick()
	{
		activity.holterTipDialog.cancel();
		activity.holterUserInfoDialog.show();
	}
}
