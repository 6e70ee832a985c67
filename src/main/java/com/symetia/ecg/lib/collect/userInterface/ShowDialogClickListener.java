/*
 * Click handler that replaces holterPromptDialog with holterConfirmDialog and then calls
 * prepareHolterCollect. GenerateInfoYesListener is the handler that later cancels
 * holterConfirmDialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

    /**
     * 提示框点击事件
     * 关闭当前提示框，显示确认框
     */
    final class ShowDialogClickListener implements View.OnClickListener {
        final EcgCollectingActivity activity;

        ShowDialogClickListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.holterPromptDialog.cancel();
            activity.holterConfirmDialog.show();
            activity.prepareHolterCollect();
        }
    }
