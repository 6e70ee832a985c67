/*
 * Confirm handler that records the Holter tag and leaves the screen. It clears the static exit
 * flag, saves "1" under the key "HolterTag" in preferences, cancels its dialog if showing, and
 * finishes the activity unless it is destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.binding.storage.PrefsStore;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterTagClickListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectMonitorCallback holder;
    final SelfDialogs dialog;

    HolterTagClickListener(EcgCollectMonitorCallback monitor, SelfDialogs dialog) {
        this.holder = monitor;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {
        KXBEcgCollectingActivity.exitRequested = false;
        // The preference is written before the activity finishes, so it is stored even on the
        // closing path.
        PrefsStore.save(this.holder.activity, "HolterTag", "1");
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
        if (!this.holder.activity.isDestroyed()) {
            this.holder.activity.finish();
        }
    }
}
