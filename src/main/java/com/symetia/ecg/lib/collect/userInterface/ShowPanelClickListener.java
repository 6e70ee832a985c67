/*
 * Click handler that replaces holterInfoDialog with holterStartDialog and then calls
 * afterHolterStartDialogShown, so that call runs after the start dialog is shown.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ShowPanelClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    ShowPanelClickListener(KXBEcgCollectingActivity owner) { this.activity = owner; }

    @Override
    public final void onClick(View v) {
        activity.holterInfoDialog.cancel();
        activity.holterStartDialog.show();
        KXBEcgCollectingActivity.afterHolterStartDialogShown(activity);
    }
}
