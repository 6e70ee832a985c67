/*
 * Yes-button callback that dismisses the activity's tipDialog. It uses dismiss rather than cancel,
 * so no cancel listener set on that dialog is triggered.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissDialogYesListener2 implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    DismissDialogYesListener2(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onYesClick() {
        this.activity.tipDialog.dismiss();
    }
}
