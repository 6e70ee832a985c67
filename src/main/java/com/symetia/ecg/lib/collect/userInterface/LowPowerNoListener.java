/*
 * Handles the negative button of lowPowerDialog by only cancelling it, so its effect matches
 * LowPowerYesListener and neither leads to another step.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 电量不足提示的取消：只关闭对话框。
 */
final class LowPowerNoListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity activity;

    LowPowerNoListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.lowPowerDialog.cancel();
    }
}
