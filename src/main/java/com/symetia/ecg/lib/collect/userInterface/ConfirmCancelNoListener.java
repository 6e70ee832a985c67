/*
 * Handles the no button of confirmDialog: the dialog is cancelled first, then exitCollect runs, so
 * choosing no leads to the exit path.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ConfirmCancelNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
    final EcgCollectingActivity2 activity;
    ConfirmCancelNoListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
         activity.confirmDialog.cancel();
         activity.exitCollect();
    }
}
