/*
 * Dismisses the activity's readyDialog when its Yes button is pressed, reading the dialog from the
 * activity at click time.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ReadyDialogYesListener implements SelfDialogs.onYesOnclickListener {

    final KXBEcgCollectingActivity activity;
    ReadyDialogYesListener(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onYesClick() {

		activity.readyDialog.dismiss();
		
	}
	
}
