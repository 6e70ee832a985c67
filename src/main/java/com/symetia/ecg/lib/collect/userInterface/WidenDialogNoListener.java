/*
 * No-click handler that moves from the Holter tip dialog to the prompt dialog and then widens the
 * prompt's window across the screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

    /**
     * 提示框回调 2
     * 点击事件 否
     * 关闭上一个对话框，显示下一个对话框并修改窗口宽度和左右边距
     */
    final class WidenDialogNoListener implements SelfDialogs.onNoOnclickListener {
        final EcgCollectingActivity activity;

        WidenDialogNoListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNoClick() {
            activity.holterTipDialog.cancel();
            activity.holterPromptDialog.show();
            // The window is changed after show(). The padding is 10 pixels left and right, and
            // FILL_PARENT is the older name of MATCH_PARENT; both equal -1.
            Window dialogWindow = activity.holterPromptDialog.getWindow();
            dialogWindow.getDecorView().setPadding(10, 0, 10, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            // setAttributes must be called after editing lp, or the new width is not applied to
            // the showing dialog.
            dialogWindow.setAttributes(lp);
        }
    }
