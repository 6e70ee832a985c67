package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

    /**
     * 退出当前采集提示框回调
     * 点击是事件
     * 关闭对话框
     */
    final class ExitConfirmYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
        final EcgCollectingActivity activity;

        ExitConfirmYesListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onYesClick() {
            // Choosing yes here keeps collecting. It only closes the dialog, while no quits
            // collection.
            activity.exitConfirmDialog.cancel();
        }
    }
