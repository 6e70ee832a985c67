/*
 * Finishes KXBEcgCollectingActivity when any button of the attached dialog is pressed, regardless
 * of the button index.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.DialogInterface;

final class FinishOnClickListener2 implements DialogInterface.OnClickListener {
    final KXBEcgCollectingActivity activity;

    FinishOnClickListener2(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final void onClick(DialogInterface localDialogInterface, int localIdx) {
        this.activity.finish();
    }
}
