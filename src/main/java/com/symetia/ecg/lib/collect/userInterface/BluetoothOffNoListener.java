/*
 * Handles the exit button of the Bluetooth-off dialog by cancelling that dialog, held by the
 * activity, and then finishing the collecting activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 蓝牙关闭后选择退出：关闭对话框并结束采集页面。
 */
final class BluetoothOffNoListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity activity;

    BluetoothOffNoListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.bluetoothOffDialog.cancel();
        activity.finish();
    }
}
