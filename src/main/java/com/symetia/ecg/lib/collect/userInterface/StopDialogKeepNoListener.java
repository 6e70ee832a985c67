/*
 * No-click handler for the stop dialog that only cancels it and leaves collection running.
 * StopDialogNoListener has exactly the same body.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

    /**
     * 采集过程中提示框回调
     * 点击事件 否
     * 取消
     */
    final class StopDialogKeepNoListener implements SelfDialogs.onNoOnclickListener {
        final EcgCollectingActivity activity;

        StopDialogKeepNoListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNoClick() {
            activity.stopDialog.cancel();
        }
    }
