/*
 * Yes-button listener that dismisses the dialog it was given and then finishes the activity
 * reached through its callback holder.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class FinishOnYesListener implements SelfDialogs.onYesOnclickListener {
    final HolterMonitorCallback holder;
    final SelfDialogs dialog;

    FinishOnYesListener(HolterMonitorCallback holder, SelfDialogs dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onYesClick() {
        dialog.dismiss();
        holder.activity.finish();
    }
}
