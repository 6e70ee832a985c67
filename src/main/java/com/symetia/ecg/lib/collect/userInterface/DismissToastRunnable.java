/*
 * Closes the notice dialog that ShowStartedToastRunnable opened, if it is still showing, and then
 * finishes the activity unless it is already destroyed. It runs from a handler post one second
 * after the notice appears.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class DismissToastRunnable implements Runnable {
    final ShowStartedToastRunnable parent;
    final NoticeDialog dialog;

    DismissToastRunnable(ShowStartedToastRunnable toastRunnable, NoticeDialog noticeDialog) {
        this.parent = toastRunnable;
        this.dialog = noticeDialog;
    }

    @Override
    public final void run() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
        if (!this.parent.outer.activity.isDestroyed()) {
            this.parent.outer.activity.finish();
        }
    }
}
