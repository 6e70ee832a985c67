/*
 * Yes-handler for the start failure dialog. It clears holterFinished, cancels its dialog when
 * showing, and finishes the host activity unless it is destroyed, reaching the activity through
 * the StartFailureDialogTask's host.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class StartFailureDialogClickListener implements SelfDialogs.onYesOnclickListener {
    final StartFailureDialogTask parent;

    final SelfDialogs dialog;

    StartFailureDialogClickListener(StartFailureDialogTask parent, SelfDialogs dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onYesClick() {
        EcgCollectingActivity.holterFinished = false;
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        if (!parent.host.collectActivity.isDestroyed())
            parent.host.collectActivity.finish();
    }
}
