/*
 * Dialog button listener that, whichever button was pressed, delegates to
 * KnxFacoryActivity.handleConfirm for its activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.DialogInterface;

final class ConfirmOnClickListener implements DialogInterface.OnClickListener {
    final KnxFacoryActivity activity;

    ConfirmOnClickListener(KnxFacoryActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KnxFacoryActivity.handleConfirm(activity);
    }
}
