/*
 * Dialog "yes" handler that cancels the activity's noticeDialog, not the confirmDialog that the
 * "no" handlers in this package close.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelYesListener2 implements SelfDialogs.onYesOnclickListener {
	final KXBEcgCollectingActivity activity;
	
	CancelYesListener2(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void onYesClick() {
		activity.noticeDialog.cancel();
	}
}
