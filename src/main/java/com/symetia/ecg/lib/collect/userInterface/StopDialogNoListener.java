/*
 * No-click handler that cancels the stop dialog and does nothing more; it has the same body as
 * StopDialogKeepNoListener.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

    /**
     * 采集过程中提示框回调
     * 点击否事件
     * 取消
     */
    final class StopDialogNoListener implements SelfDialogs.onNoOnclickListener {
        final EcgCollectingActivity activity;

        StopDialogNoListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNoClick() {
            activity.stopDialog.cancel();
        }
    }
