/*
 * Dialog button handler that finishes the owning activity for any button, without reading the
 * dialog or the button index.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.DialogInterface;

final class CloseOnClickListener implements DialogInterface.OnClickListener {
    final EcgCollectingActivity activity;

    CloseOnClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
