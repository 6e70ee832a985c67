/*
 * Handles the exit button of the device-disconnected dialog by cancelling that dialog and
 * finishing the collecting activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 采集仪断开后选择退出：关闭对话框并结束采集页面。
 */
final class DisconnectedNoListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity activity;

    DisconnectedNoListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.disconnectedDialog.cancel();
        activity.finish();
    }
}
