/*
 * Acts only while the holter/resting switch layout is visible: it hides the layout, sets
 * collectState to 9 and passes the activity to the static showHolterState.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class HolterModeClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    HolterModeClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.switchHolterRestingLayout.getVisibility() == View.VISIBLE) {
            activity.switchHolterRestingLayout.setVisibility(View.GONE);
            activity.collectState = 9;
            EcgCollectingActivity.showHolterState(activity);
        }
    }
}
