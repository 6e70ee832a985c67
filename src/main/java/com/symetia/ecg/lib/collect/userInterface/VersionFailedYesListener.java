/*
 * Yes-button handler for the version-failure dialog: it dismisses the dialog first, then finishes
 * the collecting activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class VersionFailedYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectListener listener;
    final SelfDialogs dialog;

    VersionFailedYesListener(EcgCollectListener listener, SelfDialogs dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {
        this.dialog.dismiss();
        this.listener.activity.finish();
    }
}
