/*
 * Yes-button listener that does not act at once but schedules HolterTagFinishTask on the
 * activity's uiHandler 500 ms later.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterTagDelayedListener implements SelfDialogs.onYesOnclickListener {
    final HolterMonitorCallback holder;

    HolterTagDelayedListener(HolterMonitorCallback holder) { this.holder = holder; }

    @Override
    public void onYesClick() {
        holder.activity.uiHandler.postDelayed(new HolterTagFinishTask(this), 500L);
    }
}
