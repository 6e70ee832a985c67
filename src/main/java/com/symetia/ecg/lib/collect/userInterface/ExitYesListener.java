/*
 * Yes-click handler of the exit dialog. It dismisses the dialog and then finishes the collecting
 * activity at once, with no delay and no result set.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

    /**
     * 退出当前界面提示框回调
     * 点击是事件
     * 关闭对话框，关闭当前activity
     */
    final class ExitYesListener implements SelfDialogs.onYesOnclickListener {
        final EcgCollectingActivity activity;

        ExitYesListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onYesClick() {
            activity.exitDialog.dismiss();
            activity.finish();
        }
    }
