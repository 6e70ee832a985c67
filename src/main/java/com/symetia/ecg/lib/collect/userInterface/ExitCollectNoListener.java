/*
 * Handles the negative button of the activity's network error dialog by cancelling the dialog and
 * closing the collection screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

/**
 * 无法连接网络时选择退出：关闭对话框并结束采集页面。
 */
final class ExitCollectNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
    final EcgCollectingActivity activity;

    ExitCollectNoListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        // Cancelling first keeps the dialog from staying attached to an activity that is
        // finishing.
        activity.networkErrorDialog.cancel();
        activity.finish();
    }
}
