/*
 * On the exit dialog's no button, dismisses that dialog first and then finishes
 * EcgCollectingActivity2.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class ExitNoClickListener2 implements CommonDialog.onNoOnclickListener {
    final EcgCollectingActivity2 activity;

    @Override
    public final void onNoClick() {
        this.activity.exitDialog.dismiss();
        this.activity.finish();
    }

    ExitNoClickListener2(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }
}
