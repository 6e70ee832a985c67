/*
 * Delayed step run for HolterDialogClickListener. It saves HolterTag '1', cancels
 * exceptionNoticeText when it is showing, and finishes the activity unless it is destroyed. Unlike
 * HolterDialogConfirmListener, it leaves holterFinished unchanged.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.binding.storage.PrefsStore;

final class HolterDialogDelayTask implements Runnable {
    final HolterDialogClickListener parent;

    HolterDialogDelayTask(HolterDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        PrefsStore.save(parent.host.collectActivity, "HolterTag", "1");
        if (parent.host.collectActivity.exceptionNoticeText != null && parent.host.collectActivity.exceptionNoticeText.isShowing())
            parent.host.collectActivity.exceptionNoticeText.cancel();
        if (!parent.host.collectActivity.isDestroyed())
            parent.host.collectActivity.finish();
    }
}
