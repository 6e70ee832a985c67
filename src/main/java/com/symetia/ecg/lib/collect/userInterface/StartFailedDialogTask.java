/*
 * UI task for a failed Holter start: closes any progress dialog, then builds a failure dialog
 * whose yes button goes to StartFailedDismissListener, which cancels the dialog and finishes the
 * activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class StartFailedDialogTask implements Runnable {
    final HolterMonitorCallback holder;

    StartFailedDialogTask(HolterMonitorCallback holder) { this.holder = holder; }

    @Override
    public void run() {
        if (holder.activity.progressDialog != null && holder.activity.progressDialog.isShowing()) {
            holder.activity.progressDialog.dismiss();
        }
        SelfDialogs dialog = new SelfDialogs(holder.activity, false, "#03C874");
        dialog.setMessageText("动态心电启动失败");
        dialog.setNotice(false, "请更换设备，或联系客服 400-000-0000 购买新的设备。");
        dialog.setYesButton("我知道了", new StartFailedDismissListener(this, dialog));
        // The dialog is built every time but shown only while the activity is not finishing.
        if (!holder.activity.isFinishing()) {
            dialog.show();
        }
    }
}
