/*
 * Retry button of retryDialog: it closes that dialog, reopens scanDialog and switches the activity
 * to its scanning view.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class RetryScanClickListener implements View.OnClickListener {
    final EcgCollectingActivity2 activity;

    RetryScanClickListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
         activity.retryDialog.cancel();
         activity.scanDialog.show();
         activity.showScanView();
    }
}
