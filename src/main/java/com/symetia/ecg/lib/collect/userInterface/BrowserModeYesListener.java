/*
 * Handles the browse-mode button of the network-error dialog by only cancelling the dialog, so the
 * collecting activity stays open.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

/**
 * 无法连接网络时选择浏览模式：关闭对话框，留在采集页面。
 */
final class BrowserModeYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
    final EcgCollectingActivity activity;

    BrowserModeYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.networkErrorDialog.cancel();
    }
}
