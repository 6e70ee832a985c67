/*
 * Closes the activity's timeoutDialog when the bound view is clicked and leaves the activity
 * running. The field is read at click time, so it must already hold a dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    DismissClickListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.timeoutDialog.dismiss();
    }
}
