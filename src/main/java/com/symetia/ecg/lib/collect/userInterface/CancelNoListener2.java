/*
 * Dialog "no" handler that only cancels the owning activity's confirmDialog, leaving the other
 * dialogs and the activity's state unchanged.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelNoListener2 implements SelfDialogs.onNoOnclickListener {
	final KXBEcgCollectingActivity activity;
	
	CancelNoListener2(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void onNoClick() {
		activity.confirmDialog.cancel();
	}
}
