/*
 * Forwards a click to EcgCollectingActivity2.toggleCollect without checking which view was
 * clicked, so one instance can serve several views.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ToggleCollectListener implements View.OnClickListener {
    final EcgCollectingActivity2 activity;

    @Override
    public final void onClick(View view) {
        this.activity.toggleCollect();
    }

    ToggleCollectListener(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }
}
