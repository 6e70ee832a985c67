/*
 * Yes-click handler for the stop dialog. It cancels the dialog and then calls reconnectDevice, so
 * yes here reconnects the device instead of ending the session.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

    /**
     * 采集过程中提示框回调
     * 点击事件 是
     * 关闭对话框并重新连接
     */
    final class StopDialogYesListener implements SelfDialogs.onYesOnclickListener {
        final EcgCollectingActivity activity;

        StopDialogYesListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onYesClick() {
            activity.stopDialog.cancel();
            activity.reconnectDevice();
        }
    }
