/*
 * Handles the positive button of lowPowerDialog by cancelling it and nothing else, the same as
 * LowPowerNoListener, so the choice itself changes no state.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 电量不足提示的确认：只关闭对话框。
 */
final class LowPowerYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity activity;

    LowPowerYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.lowPowerDialog.cancel();
    }
}
