/*
 * Yes-button listener for the Holter result dialog. It does no work itself and posts
 * HolterDialogRunnable on the activity handler 500 ms later.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterDialogYesListener implements SelfDialogs.onYesOnclickListener {
    final HolterMonitorCallback outer;

    HolterDialogYesListener(HolterMonitorCallback outerCallback) {
        this.outer = outerCallback;
    }

    @Override
    public final void onYesClick() {
        this.outer.activity.handler.postDelayed(new HolterDialogRunnable(this), 500L);
    }
}
