/*
 * Delayed step run after the version dialog's confirm button. It cancels the activity's version
 * dialog if that dialog is still showing, then finishes the activity unless it is already
 * destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class DismissDialogAndFinishTask implements Runnable {
    final VersionDialogClickListener2 owner;

    DismissDialogAndFinishTask(VersionDialogClickListener2 listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        // The activity is reached through the listener, then the task, then the monitor callback.
        if (this.owner.owner.holder.activity.versionDialog != null && this.owner.owner.holder.activity.versionDialog.isShowing()) {
            this.owner.owner.holder.activity.versionDialog.cancel();
        }
        if (!this.owner.owner.holder.activity.isDestroyed()) {
            this.owner.owner.holder.activity.finish();
        }
    }
}
