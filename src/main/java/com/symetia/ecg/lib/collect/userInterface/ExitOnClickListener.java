/*
 * Dialog button listener that finishes its activity on any button press, ignoring which button was
 * pressed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
    final KnxFacoryActivity activity;

    ExitOnClickListener(KnxFacoryActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
