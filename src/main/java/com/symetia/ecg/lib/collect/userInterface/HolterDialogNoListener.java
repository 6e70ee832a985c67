/*
 * No-button callback of the holter start dialog. Choosing no cancels that dialog and opens the
 * user info dialog, the same dialog that a holterState of 4 opens directly from the collect
 * button.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class HolterDialogNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
    final xEcgCollectingActivity activity;

    HolterDialogNoListener(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onNoClick() {
        this.activity.holterStartDialog.cancel();
        this.activity.holterUserInfoDialog.show();
    }
}
