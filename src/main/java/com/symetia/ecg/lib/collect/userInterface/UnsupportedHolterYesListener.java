package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 设备不支持动态心电的提示：只关闭对话框。
 */
final class UnsupportedHolterYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity activity;

    UnsupportedHolterYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.unsupportedHolterDialog.cancel();
    }
}
