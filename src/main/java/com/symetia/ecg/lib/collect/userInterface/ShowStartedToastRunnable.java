/*
 * Shows a Holter-started notice after the device disconnects with Holter running. It then posts
 * DismissToastRunnable one second later, which closes the notice and finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class ShowStartedToastRunnable implements Runnable {
    final HolterMonitorCallback outer;

    ShowStartedToastRunnable(HolterMonitorCallback callback) {
        this.outer = callback;
    }

    @Override
    public final void run() {
        NoticeDialog noticeDialog = new NoticeDialog(this.outer.activity);
        noticeDialog.setNoticeMessage("动态心电Holter已启动");
        noticeDialog.show();
        this.outer.activity.handler.postDelayed(new DismissToastRunnable(this, noticeDialog), 1000L);
    }
}
