/*
 * Handles the confirm button of the time-up dialog by cancelling that dialog and finishing the
 * collecting activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 采集时间已到的提示：关闭对话框并结束采集页面。
 */
final class CountdownFinishYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity activity;

    CountdownFinishYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.countdownFinishDialog.cancel();
        activity.finish();
    }
}
