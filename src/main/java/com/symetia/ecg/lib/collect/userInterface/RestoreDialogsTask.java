/*
 * Swaps the collecting activity's dialogs: it hides the loading dialog if it is showing, then
 * shows the prepared restart dialog if one exists and is not already visible.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class RestoreDialogsTask implements Runnable {
    final EcgCollectMonitorCallback holder;

    RestoreDialogsTask(EcgCollectMonitorCallback monitor) {
        this.holder = monitor;
    }

    @Override
    public final void run() {
        if (this.holder.activity.loadingDialog != null && this.holder.activity.loadingDialog.isShowing()) {
            this.holder.activity.loadingDialog.dismiss();
        }
        // A second run while the restart dialog is already up leaves that dialog as it is.
        if (this.holder.activity.restartDialog != null && !this.holder.activity.restartDialog.isShowing()) {
            this.holder.activity.restartDialog.show();
        }
    }
}
