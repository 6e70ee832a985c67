/*
 * Handles the yes button of confirmDialog by cancelling the dialog only; unlike the no button, it
 * never calls exitCollect.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ConfirmCancelYesListener implements TitleContentYesNoDialog.onYesOnclickListener {

    final EcgCollectingActivity2 activity;
    ConfirmCancelYesListener(EcgCollectingActivity2 activity) {
       this.activity = activity;
    }

    @Override
    public final void onYesClick() {
         activity.confirmDialog.cancel();
    }
}
