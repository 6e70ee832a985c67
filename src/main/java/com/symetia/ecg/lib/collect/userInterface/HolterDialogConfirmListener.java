/*
 * Dialog yes-handler that clears holterFinished, saves HolterTag '1' in PrefsStore, cancels the
 * given dialog if it is still showing, and finishes the activity unless it is already destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.binding.storage.PrefsStore;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterDialogConfirmListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectCallback host;
    final SelfDialogs dialog;


    HolterDialogConfirmListener(EcgCollectCallback host, SelfDialogs dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onYesClick() {
        EcgCollectingActivity.holterFinished = false;
        PrefsStore.save(host.collectActivity, "HolterTag", "1");
        // A null dialog is allowed and is simply skipped.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        if (!host.collectActivity.isDestroyed())
            host.collectActivity.finish();
    }
}
