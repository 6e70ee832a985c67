/*
 * Yes-handler that dismisses its own dialog and then finishes the host activity. The dialog must
 * be non-null, because dismiss is called without a check.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class StopConfirmDialogListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectCallback host;
    final SelfDialogs dialog;


    StopConfirmDialogListener(EcgCollectCallback host, SelfDialogs dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onYesClick() {
        dialog.dismiss();
        host.collectActivity.finish();
    }
}
