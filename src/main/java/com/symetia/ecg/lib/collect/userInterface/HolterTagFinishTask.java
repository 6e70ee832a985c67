/*
 * Delayed task run by HolterTagDelayedListener: saves HolterTag as "1", cancels the activity's
 * started dialog if it is showing, then finishes the activity unless it is destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.binding.prefs.PrefsStore;

final class HolterTagFinishTask implements Runnable {
    final HolterTagDelayedListener parent;

    HolterTagFinishTask(HolterTagDelayedListener parent) { this.parent = parent; }

    @Override
    public void run() {
        PrefsStore.save(parent.holder.activity, "HolterTag", "1");
        // Unlike HolterTagFinishListener, it closes the activity's startedDialog field rather than
        // a dialog it was handed.
        if (parent.holder.activity.startedDialog != null && parent.holder.activity.startedDialog.isShowing()) {
            parent.holder.activity.startedDialog.cancel();
        }
        if (!parent.holder.activity.isDestroyed()) {
            parent.holder.activity.finish();
        }
    }
}
