/*
 * Handles the positive button of lowBatteryDialog by closing it and going on to
 * holterUserInfoDialog, the same next step HolterStartYesListener takes.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

/**
 * 电池电量不足时仍要采集动态心电：关闭提示，填写用户信息。
 */
final class LowBatteryYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
    final EcgCollectingActivity activity;

    LowBatteryYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.lowBatteryDialog.cancel();
        // The user info dialog is shown only after the warning is cancelled, so the two never
        // stack.
        activity.holterUserInfoDialog.show();
    }
}
