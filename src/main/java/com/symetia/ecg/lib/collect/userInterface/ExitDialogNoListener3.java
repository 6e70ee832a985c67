/*
 * No-button callback of the reconnect dialog: it cancels the dialog and then finishes the
 * activity, so declining to reconnect leaves the collecting screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ExitDialogNoListener3 implements TitleContentYesNoDialog.onNoOnclickListener {
    final xEcgCollectingActivity activity;

    ExitDialogNoListener3(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onNoClick() {
        this.activity.reconnectDialog.cancel();
        this.activity.finish();
    }
}
