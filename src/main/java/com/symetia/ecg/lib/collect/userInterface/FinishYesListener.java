/*
 * Handles the positive button of the finish confirmation dialog by closing the dialog and passing
 * the activity to the static finishCollectAndUpload.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 结束采集并上传：关闭对话框，交出已采集的数据。
 */
final class FinishYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity activity;

    FinishYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.finishConfirmDialog.cancel();
        // The dialog is cancelled first, so it is gone before the upload step begins.
        EcgCollectingActivity.finishCollectAndUpload(activity);
    }
}
