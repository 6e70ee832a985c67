/*
 * Handles the yes button of the activity's confirmation dialog by cancelling the shared
 * confirmDialog first, then telling the activity the choice was confirmed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelAndRestartYesListener implements SelfDialogs.onYesOnclickListener {
    final TestEcgCollectingActivity activity;

    CancelAndRestartYesListener(TestEcgCollectingActivity av) {
        activity = av;
    }

    @Override
    public final void onYesClick() {
        activity.confirmDialog.cancel();
        activity.onDialogConfirmed();
    }
}
