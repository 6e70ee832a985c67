/*
 * On the no button, stops the activity's confirmTimer and finishes EcgCollectingActivity without
 * setting a result, unlike the yes path in EcgSaveConfirmListener.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class NoClickExitListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity activity;

    @Override
    public final void onNoClick() {
        this.activity.confirmTimer.cancel();
        this.activity.finish();
    }

    NoClickExitListener(EcgCollectingActivity ecgCollectingActivity) {
        this.activity = ecgCollectingActivity;
    }
}
