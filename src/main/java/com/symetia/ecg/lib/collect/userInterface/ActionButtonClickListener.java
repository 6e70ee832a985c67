/*
 * Button click handler that stops the activity's monitor service, first ending tulage mode on
 * interactMonitor when it is set.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ActionButtonClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    ActionButtonClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while collectState is 1, 4, 6 or 8.
        if(activity.collectState == 1 || activity.collectState == 4 || activity.collectState == 6 || activity.collectState == 8) return;
        if (activity.interactMonitor != null) activity.interactMonitor.endTulageMode();
        activity.stopMonitorService();
    }
}
