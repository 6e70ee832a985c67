/*
 * Yes button of the stop confirmation dialog: cancels the dialog held in stopConfirmDialog, then
 * uploads the collected data through EcgCollectingActivity2.uploadCollectData, reached through the
 * owning StopCollectClickListener.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class StopConfirmYesListener implements SelfDialogs.onYesOnclickListener {
    final StopCollectClickListener owner;

    @Override
    public final void onYesClick() {
        this.owner.activity.stopConfirmDialog.cancel();
        EcgCollectingActivity2.uploadCollectData(this.owner.activity);
    }

    StopConfirmYesListener(StopCollectClickListener stopCollectClickListener) {
        this.owner = stopCollectClickListener;
    }
}
