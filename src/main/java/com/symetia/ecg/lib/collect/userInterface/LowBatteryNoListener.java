/*
 * Handles the negative button of lowBatteryDialog by only closing it. The flow stops there, and
 * holterUserInfoDialog is not shown, unlike in LowBatteryYesListener.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

/**
 * 电池电量不足时不采集：只关闭提示。
 */
final class LowBatteryNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
    final EcgCollectingActivity activity;

    LowBatteryNoListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.lowBatteryDialog.cancel();
    }
}
