/*
 * Dialog "yes" handler that cancels confirmDialog and then runs the activity's onResetConfirmed,
 * so the reset starts after the prompt closes.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ConfirmYesResetListener implements SelfDialogs.onYesOnclickListener {
	final KXBEcgCollectingActivity activity;
	
	ConfirmYesResetListener(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void onYesClick() {
		activity.confirmDialog.cancel();
		activity.onResetConfirmed();
	}
}
