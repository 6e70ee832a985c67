/*
 * When the user confirms, it dismisses the given dialog and then finishes the activity. The dialog
 * is closed before the finish call, so it is not left attached to a finishing activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitDialogClickListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectMonitorCallback holder;
    final SelfDialogs dialog;

    ExitDialogClickListener(EcgCollectMonitorCallback monitor, SelfDialogs dialog) {
        this.holder = monitor;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {
        this.dialog.dismiss();
        this.holder.activity.finish();
    }
}
