/*
 * Delayed step after the version notice: it cancels exceptionNoticeText if it is still showing,
 * and finishes the activity unless it is already destroyed, reaching it through the
 * CollectionShutdownTask host.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class VersionDialogDismissTask implements Runnable {
    final VersionDialogClickListener parent;

    VersionDialogDismissTask(VersionDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.parent.host.collectActivity.exceptionNoticeText != null && parent.parent.host.collectActivity.exceptionNoticeText.isShowing())
            parent.parent.host.collectActivity.exceptionNoticeText.cancel();
        if (!parent.parent.host.collectActivity.isDestroyed())
            parent.parent.host.collectActivity.finish();
    }
}
