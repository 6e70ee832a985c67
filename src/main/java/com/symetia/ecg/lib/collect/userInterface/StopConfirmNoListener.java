/*
 * No button of the stop confirmation dialog: cancels the dialog held in the activity's
 * stopConfirmDialog field and does nothing else.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class StopConfirmNoListener implements SelfDialogs.onNoOnclickListener {
    final StopCollectClickListener owner;

    @Override
    public final void onNoClick() {
        this.owner.activity.stopConfirmDialog.cancel();
    }

    StopConfirmNoListener(StopCollectClickListener stopCollectClickListener) {
        this.owner = stopCollectClickListener;
    }
}
