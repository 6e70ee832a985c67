/*
 * Yes-button listener that defers the exit steps by posting HolterExitRunnable2 on the activity
 * handler 500 ms after the tap.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterExitYesListener2 implements SelfDialogs.onYesOnclickListener {
    final HolterMonitorCallback outer;

    HolterExitYesListener2(HolterMonitorCallback outerCallback) {
        this.outer = outerCallback;
    }

    @Override
    public final void onYesClick() {
        this.outer.activity.handler.postDelayed(new HolterExitRunnable2(this), 500L);
    }
}
