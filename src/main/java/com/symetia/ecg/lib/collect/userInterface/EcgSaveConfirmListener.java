/*
 * On the yes button, stops the activity's confirmTimer first and then passes the held ECGData to
 * EcgCollectingActivity.exitWithDataResult.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class EcgSaveConfirmListener implements SelfDialogs.onYesOnclickListener {
    final ECGData data;
    final EcgCollectingActivity activity;

    @Override
    public final void onYesClick() {
        this.activity.confirmTimer.cancel();
        EcgCollectingActivity.exitWithDataResult(this.activity, this.data);
    }

    EcgSaveConfirmListener(EcgCollectingActivity ecgCollectingActivity, ECGData eCGData) {
        this.activity = ecgCollectingActivity;
        this.data = eCGData;
    }
}
