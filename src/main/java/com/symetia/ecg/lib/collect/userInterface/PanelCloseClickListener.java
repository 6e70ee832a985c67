package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

/**
 * Closes the switch panel and applies collect state 9. It acts only while the panel is visible.
 */
final class PanelCloseClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    PanelCloseClickListener(EcgCollectingActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View arg0) {
        if (activity.switchHolterRestingLayout.getVisibility() == View.VISIBLE) {
            activity.switchHolterRestingLayout.setVisibility(View.GONE);
            // The state must be set before handleCollectState reads it.
            activity.collectState = 9;
            EcgCollectingActivity.handleCollectState(activity);
        }
    }
}
