/*
 * Yes-button callback that only cancels errorDialog, whereas the no button also opens retryDialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ErrorDialogYesListener implements SelfDialogs.onYesOnclickListener {

    final EcgCollectingActivity2 activity;
    ErrorDialogYesListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.errorDialog.cancel();
    }
}
