/*
 * Shows the start-failure notice. It first hides the loading dialog, then builds a dialog with a
 * message, a notice line and a single confirm button. That button is wired to
 * FailureDialogClickListener, which finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class StartFailureTask implements Runnable {
    final EcgCollectMonitorCallback holder;

    StartFailureTask(EcgCollectMonitorCallback monitor) {
        this.holder = monitor;
    }

    @Override
    public final void run() {
        if (this.holder.activity.loadingDialog != null && this.holder.activity.loadingDialog.isShowing()) {
            this.holder.activity.loadingDialog.dismiss();
        }
        SelfDialogs dialog = new SelfDialogs(this.holder.activity, false, "#03C874");
        dialog.setMessageText("动态心电启动失败");
        dialog.setNotice(false, "请更换设备，或联系客服 400-000-0000 购买新的设备。");
        dialog.setYesButton("我知道了", new FailureDialogClickListener(this, dialog));
        // When the activity is already finishing, the dialog is built but never shown, so its
        // listener never runs.
        if (!this.holder.activity.isFinishing()) {
            dialog.show();
        }
    }
}
