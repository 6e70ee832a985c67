/*
 * Handles the no button of the activity's confirmation dialog by cancelling its shared
 * confirmDialog; the activity gets no further callback.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelOnNoListener implements SelfDialogs.onNoOnclickListener {
    final TestEcgCollectingActivity activity;

    CancelOnNoListener(TestEcgCollectingActivity av) {
        activity = av;
    }

    @Override
    public void onNoClick() {
        activity.confirmDialog.cancel();
    }
}
