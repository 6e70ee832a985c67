/*
 * On the yes button, cancels uploadFailedDialog and passes the held ECGData to
 * KXBEcgCollectingActivity.access$33000.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class YesConfirmListener implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;
    final ECGData data;

    YesConfirmListener(KXBEcgCollectingActivity kxbEcgCollectingActivity, ECGData eCGData) {
        this.activity = kxbEcgCollectingActivity;
        this.data = eCGData;
    }

    @Override
    public final void onYesClick() {
        // The dialog is cancelled before access$33000 runs, so that call starts with the dialog
        // closed.
        this.activity.uploadFailedDialog.cancel();
        KXBEcgCollectingActivity.access$33000(this.activity, this.data);
    }
}
