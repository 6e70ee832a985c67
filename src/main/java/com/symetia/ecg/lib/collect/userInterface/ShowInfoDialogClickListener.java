/*
 * Click handler that cancels the user info edit dialog, shows the holter info confirmation dialog
 * and then fills that dialog through fillHolterInfoDialog, with the fill step running after show.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ShowInfoDialogClickListener implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    ShowInfoDialogClickListener(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.userInfoEditDialog.cancel();
        this.activity.holterInfoConfirmDialog.show();
        xEcgCollectingActivity.fillHolterInfoDialog(this.activity);
    }
}
