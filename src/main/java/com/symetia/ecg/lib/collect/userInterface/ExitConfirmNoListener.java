/*
 * No-click handler of the exit-confirm dialog. It cancels the dialog first and then calls
 * quitCollecting, so choosing no here ends the collection.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

    /**
     * 退出当前采集提示框回调
     * 点击否事件
     * 关闭对话框并退出采集
     */
    final class ExitConfirmNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
        final EcgCollectingActivity activity;

        ExitConfirmNoListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNoClick() {
            activity.exitConfirmDialog.cancel();
            activity.quitCollecting();
        }
    }
