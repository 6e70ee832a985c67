/*
 * Yes-button handler that does not act at once: it schedules a HolterTagTask on the activity's UI
 * handler to run 500 ms later, and that task saves the Holter tag and closes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DelayedRestartClickListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectMonitorCallback holder;

    DelayedRestartClickListener(EcgCollectMonitorCallback monitor) {
        this.holder = monitor;
    }

    @Override
    public final void onYesClick() {
        this.holder.activity.uiHandler.postDelayed(new HolterTagTask(this), 500);
    }
}
