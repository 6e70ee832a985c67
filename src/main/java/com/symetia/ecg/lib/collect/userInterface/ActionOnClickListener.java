/*
 * Dialog button handler that stops the activity's self monitor service for any button, without
 * reading the dialog or the button index.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.DialogInterface;

final class ActionOnClickListener implements DialogInterface.OnClickListener {
    final EcgCollectingActivity activity;

    ActionOnClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.stopSelfMonitorService();
    }
}
