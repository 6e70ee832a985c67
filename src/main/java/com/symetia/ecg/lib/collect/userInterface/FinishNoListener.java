/*
 * Handles the negative button of the finish confirmation dialog opened by ExitClickListener. It
 * closes the activity without the finishCollectAndUpload call that FinishYesListener makes.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 结束采集时不上传：关闭对话框并结束采集页面。
 */
final class FinishNoListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity activity;

    FinishNoListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.finishConfirmDialog.cancel();
        activity.finish();
    }
}
