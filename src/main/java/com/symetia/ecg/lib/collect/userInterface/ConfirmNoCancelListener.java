/*
 * Dialog "no" handler that cancels the activity's confirmDialog and does nothing further, so
 * declining just closes the prompt.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ConfirmNoCancelListener implements SelfDialogs.onNoOnclickListener {
	final KXBEcgCollectingActivity activity;
	
	ConfirmNoCancelListener(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void onNoClick() {
		activity.confirmDialog.cancel();
	}
}
