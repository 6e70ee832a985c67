/*
 * Handles a no click by cancelling the activity's uploadFailedDialog and then finishing
 * KXBEcgCollectingActivity. The field must already hold a dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class NoCancelFinishListener implements SelfDialogs.onNoOnclickListener {
    final KXBEcgCollectingActivity activity;

    NoCancelFinishListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final void onNoClick() {
        this.activity.uploadFailedDialog.cancel();
        this.activity.finish();
    }
}
