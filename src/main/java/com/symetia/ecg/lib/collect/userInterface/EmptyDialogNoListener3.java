/*
 * No-button callback with an empty handler, so a no click has only the effect the dialog itself
 * applies and makes no change to the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EmptyDialogNoListener3 implements SelfDialogs.onNoOnclickListener {
    final xEcgCollectingActivity activity;

    EmptyDialogNoListener3(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onNoClick() {
    }
}
