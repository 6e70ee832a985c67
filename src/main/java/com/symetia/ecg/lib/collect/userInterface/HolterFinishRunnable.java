/*
 * Runs after the Holter yes-click delay. It stores HolterTag as "1", cancels holterDialog if it is
 * showing, and finishes the activity unless it is already destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.binding.prefs.PrefsStore;

final class HolterFinishRunnable implements Runnable {
    final HolterYesListener listener;

    HolterFinishRunnable(HolterYesListener holterYesListener) {
        this.listener = holterYesListener;
    }

    @Override
    public final void run() {
        PrefsStore.save(this.listener.activity, "HolterTag", "1");
        // These checks allow for a dialog that was never created or is already closed.
        if (this.listener.activity.holterDialog != null && this.listener.activity.holterDialog.isShowing()) {
            this.listener.activity.holterDialog.cancel();
        }
        if (!this.listener.activity.isDestroyed()) {
            this.listener.activity.finish();
        }
    }
}
