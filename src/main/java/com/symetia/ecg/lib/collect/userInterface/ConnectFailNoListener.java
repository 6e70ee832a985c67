/*
 * Handles the exit button of the connect-fail dialog by cancelling that dialog and finishing the
 * collecting activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 未能连接采集仪时选择退出：关闭对话框并结束采集页面。
 */
final class ConnectFailNoListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity activity;

    ConnectFailNoListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.connectFailDialog.cancel();
        activity.finish();
    }
}
