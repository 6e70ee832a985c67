/*
 * Delayed work posted by DelayedRestartClickListener. It saves "1" under "HolterTag", cancels the
 * activity's version dialog if showing, and finishes the activity unless destroyed. Unlike
 * HolterTagClickListener, it leaves the static exit flag untouched.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.binding.storage.PrefsStore;

final class HolterTagTask implements Runnable {
    final DelayedRestartClickListener owner;

    HolterTagTask(DelayedRestartClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        PrefsStore.save(this.owner.holder.activity, "HolterTag", "1");
        if (this.owner.holder.activity.versionDialog != null && this.owner.holder.activity.versionDialog.isShowing()) {
            this.owner.holder.activity.versionDialog.cancel();
        }
        if (!this.owner.holder.activity.isDestroyed()) {
            this.owner.holder.activity.finish();
        }
    }
}
