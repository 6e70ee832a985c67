/*
 * Handles the No button of the activity's confirm dialog: the dialog is closed first, then control
 * passes to the activity's handleConfirmNo.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CancelConfirmDialogNoListener implements TitleContentYesNoDialog.onNoOnclickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    CancelConfirmDialogNoListener(TestEcgCollectingActivity a) { activity=a;}

    @Override
    public final void onNoClick() {
        activity.confirmDialog.cancel();
        activity.handleConfirmNo();
    }
}
