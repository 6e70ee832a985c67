/*
 * Delayed step after the started dialog's yes button: cancels that dialog if it is still showing,
 * then finishes the activity unless it has already been destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class DismissAndFinishTask implements Runnable {
    final HolterStartedDialogListener parent;

    DismissAndFinishTask(HolterStartedDialogListener parent) { this.parent = parent; }

    @Override
    public void run() {
        // The activity is reached through the listener and then the version-check task that
        // created it.
        if (parent.parent.holder.activity.startedDialog != null && parent.parent.holder.activity.startedDialog.isShowing()) {
            parent.parent.holder.activity.startedDialog.cancel();
        }
        if (!parent.parent.holder.activity.isDestroyed()) {
            parent.parent.holder.activity.finish();
        }
    }
}
