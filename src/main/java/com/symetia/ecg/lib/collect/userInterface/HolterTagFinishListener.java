/*
 * Yes-button listener that stores "1" under the HolterTag preference key, cancels its own dialog
 * if it is showing, and finishes the activity unless it is already destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.binding.prefs.PrefsStore;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterTagFinishListener implements SelfDialogs.onYesOnclickListener {
    final HolterMonitorCallback holder;
    final SelfDialogs dialog;

    HolterTagFinishListener(HolterMonitorCallback holder, SelfDialogs dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onYesClick() {
        // The flag is saved before any other step, so it is written even when the activity is
        // already destroyed and no finish happens.
        PrefsStore.save(holder.activity, "HolterTag", "1");
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (!holder.activity.isDestroyed()) {
            holder.activity.finish();
        }
    }
}
