/*
 * Closes the activity's timeoutDialog when its button is clicked, leaving the countdown and the
 * collected data as they are.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.timeoutDialog.dismiss();
    }

    DismissDialogClickListener(EcgCollectingActivity ecgCollectingActivity) {
        this.activity = ecgCollectingActivity;
    }
}
