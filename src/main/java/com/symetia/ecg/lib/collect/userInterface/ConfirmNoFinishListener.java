/*
 * Title-and-content dialog "no" handler that closes titleContentDialog and then calls the
 * activity's onTitleDialogDeclined.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ConfirmNoFinishListener implements TitleContentYesNoDialog.onNoOnclickListener {
	final KXBEcgCollectingActivity activity;
	
	ConfirmNoFinishListener(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void onNoClick() {
		// Cancel comes first, so the dialog is already closed when the decline handling runs.
		activity.titleContentDialog.cancel();
		activity.onTitleDialogDeclined();
	}
}
