/*
 * On the yes button, dismisses the activity's dismissDialog first and then uploads the collected
 * data through EcgCollectingActivity2.uploadCollectData.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class YesDismissResetListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity2 activity;

    @Override
    public final void onYesClick() {
        this.activity.dismissDialog.dismiss();
        EcgCollectingActivity2.uploadCollectData(this.activity);
    }

    YesDismissResetListener(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }
}
