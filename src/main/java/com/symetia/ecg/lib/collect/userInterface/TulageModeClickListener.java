/*
 * On click, ends Tulage mode on ecgDevice when one exists and then calls
 * KnxFacoryActivity.access$22500.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class TulageModeClickListener implements View.OnClickListener {
    final KnxFacoryActivity activity;

    TulageModeClickListener(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void onClick(View view) {
        // Ignored while the device is in states 1, 4, 6 or 8
        if (this.activity.deviceState == 1 || this.activity.deviceState == 4 || this.activity.deviceState == 6 || this.activity.deviceState == 8) {
            return;
        }
        if (this.activity.ecgDevice != null) {
            this.activity.ecgDevice.endTulageMode();
        }
        // access$22500 runs even when ecgDevice is null; only the blocked states return before it.
        KnxFacoryActivity.access$22500(this.activity);
    }
}
