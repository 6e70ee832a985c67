/*
 * A no click only cancels the activity's shared confirmDialog, the same action CancelOnNoListener
 * takes, with no other callback.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissOnNoListener implements SelfDialogs.onNoOnclickListener {
    final TestEcgCollectingActivity activity;

    DismissOnNoListener(TestEcgCollectingActivity av) {
        activity = av;
    }

    @Override
    public void onNoClick() {
        activity.confirmDialog.cancel();
    }
}
