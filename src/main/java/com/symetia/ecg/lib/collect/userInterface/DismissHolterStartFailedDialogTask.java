/*
 * Closes the Holter start-failure notice one second after HolterStartFailedTask shows it, then
 * finishes the collecting activity unless that activity is already destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class DismissHolterStartFailedDialogTask implements Runnable {
    final HolterStartFailedTask parent;
    final NoticeDialog dialog;

    DismissHolterStartFailedDialogTask(HolterStartFailedTask parent, NoticeDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // A dialog that is null or already closed is skipped, so only the finish step remains.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }

        if (!this.parent.listener.activity.isDestroyed()) {
            this.parent.listener.activity.finish();
        }

    }
}
