/*
 * Yes-click handler that only cancels the activity's holterNoticeDialog. Nothing else changes, and
 * holterNoticeDialog must be non-null when the click arrives.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

    /**
     * 24小时提示框回调
     * 点击是事件
     * 取消
     */
    final class DialogCancelYesListener implements SelfDialogs.onYesOnclickListener {
        final EcgCollectingActivity activity;

        DialogCancelYesListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onYesClick() {
            activity.holterNoticeDialog.cancel();
        }
    }
