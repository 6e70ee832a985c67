/*
 * Close button for the Holter/resting switch panel: when the panel is visible it hides it, sets
 * the collect state and refreshes the Holter display; a tap while the panel is hidden does
 * nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class PanelCloseClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    PanelCloseClickListener(EcgCollectingActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View arg0) {
        if (activity.switchHolterRestingLayout.getVisibility() == View.VISIBLE) {
            activity.switchHolterRestingLayout.setVisibility(View.GONE);
            // State 9 makes the next collect click start tutelage monitoring.
            activity.collectState = 9;
            // showHolterState runs after the state change, so the display reflects the new value.
            EcgCollectingActivity.showHolterState(activity);
        }
    }
}
