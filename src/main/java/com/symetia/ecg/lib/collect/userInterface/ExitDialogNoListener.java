/*
 * On the No button of a yes/no dialog, cancels the activity's dialogTimer and then finishes the
 * activity, stopping the timer before closing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ExitDialogNoListener implements TitleContentYesNoDialog.onNoOnclickListener {

    final KXBEcgCollectingActivity activity;
    ExitDialogNoListener(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onNoClick() {

		activity.dialogTimer.cancel();
		activity.finish();
		
	}

}
