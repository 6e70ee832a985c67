/*
 * Yes-click handler for the Holter tip dialog that only cancels it. WidenDialogNoListener is the
 * no-click handler that also cancels holterTipDialog and then moves on.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

    /**
     * 提示框回调 3
     * 点击事件是
     * 取消
     */
    final class HolterTipYesListener implements SelfDialogs.onYesOnclickListener {
        final EcgCollectingActivity activity;

        HolterTipYesListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onYesClick() {
            activity.holterTipDialog.cancel();
        }
    }
