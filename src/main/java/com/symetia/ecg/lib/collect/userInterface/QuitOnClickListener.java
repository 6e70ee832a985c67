/*
 * Dialog button handler that finishes the activity for any button, just as CloseOnClickListener
 * does.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.DialogInterface;

final class QuitOnClickListener implements DialogInterface.OnClickListener {
    final EcgCollectingActivity activity;

    QuitOnClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
