/*
 * Handles the positive button of holterStartDialog by replacing it with holterUserInfoDialog, the
 * same next step LowBatteryYesListener takes.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 开始采集动态心电：关闭提示，填写用户信息。
 */
final class HolterStartYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity activity;

    HolterStartYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        // Cancelling before showing keeps only one of the two dialogs on screen.
        activity.holterStartDialog.cancel();
        activity.holterUserInfoDialog.show();
    }
}
