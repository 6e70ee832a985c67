/*
 * Click handler that, only while menuPanel is visible, hides it, records menu item 9 in
 * clickedMenuItem and calls onHideItemsMenuClicked.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class HidePanelClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    HidePanelClickListener(KXBEcgCollectingActivity owner) { this.activity = owner; }

    @Override
    public final void onClick(View v) {
        // A click while the panel is hidden is ignored entirely.
        if (activity.menuPanel.getVisibility() == View.VISIBLE) {
            activity.menuPanel.setVisibility(View.GONE);
            activity.clickedMenuItem = 9;
            KXBEcgCollectingActivity.onHideItemsMenuClicked(activity);
        }
    }
}
