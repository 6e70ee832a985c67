/*
 * Delayed work for the yes button of the Holter result dialog. It stores HolterTag, closes the
 * dialog if it is showing, and finishes the activity unless it is destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.binding.prefs.PrefsStore;

final class HolterDialogRunnable implements Runnable {
    final HolterDialogYesListener parent;

    HolterDialogRunnable(HolterDialogYesListener listener) {
        this.parent = listener;
    }

    @Override
    public final void run() {
        // holterMemberInfo treats any tag other than "0" as already started.
        PrefsStore.putString(this.parent.outer.activity, "HolterTag", "1");

        if (this.parent.outer.activity.holterResultDialog != null && this.parent.outer.activity.holterResultDialog.isShowing()) {
            this.parent.outer.activity.holterResultDialog.cancel();
        }

        if (!this.parent.outer.activity.isDestroyed()) {
            this.parent.outer.activity.finish();
        }
    }
}
