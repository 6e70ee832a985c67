/*
 * Runnable that dismisses a showing lead-status dialog, then builds a SelfDialogs failure notice
 * whose button is wired to StartFailureDialogClickListener, passing that same dialog so the
 * listener can cancel it.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class StartFailureDialogTask implements Runnable {
    final EcgCollectCallback host;

    StartFailureDialogTask(EcgCollectCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.collectActivity.leadFallStatusText != null && host.collectActivity.leadFallStatusText.isShowing())
            host.collectActivity.leadFallStatusText.dismiss();
        SelfDialogs dialog = new SelfDialogs(host.collectActivity, false, "#03C874");
        dialog.setMessageText("动态心电启动失败");
        dialog.setNotice(false, "请更换设备，或联系客服 400-555-0100 购买新的设备。");
        dialog.setYesButton("我知道了", new StartFailureDialogClickListener(this, dialog));
        // The dialog is built even when the activity is finishing, but is shown only when it is
        // not.
        if (!host.collectActivity.isFinishing())
            dialog.show();
    }
}
