/*
 * Title-and-content dialog "yes" handler that only cancels titleContentDialog; unlike the "no"
 * handler, it triggers no further activity callback.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ConfirmYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
	final KXBEcgCollectingActivity activity;
	
	ConfirmYesListener(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void onYesClick() {
		activity.titleContentDialog.cancel();
	}
}
