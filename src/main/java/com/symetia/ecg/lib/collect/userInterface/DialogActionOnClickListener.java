/*
 * Forwards any button press of a DialogInterface to KXBEcgCollectingActivity.access$33800,
 * whichever dialog and button index fired it.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.DialogInterface;

final class DialogActionOnClickListener implements DialogInterface.OnClickListener {
    final KXBEcgCollectingActivity activity;

    DialogActionOnClickListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final void onClick(DialogInterface localDialogInterface, int localIdx) {
        KXBEcgCollectingActivity.access$33800(this.activity);
    }
}
