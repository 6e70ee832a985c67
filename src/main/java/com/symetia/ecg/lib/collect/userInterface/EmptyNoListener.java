/*
 * Fills the SelfDialogs no-button slot with a handler that does nothing, so this handler itself
 * changes no state.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EmptyNoListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity activity;

    EmptyNoListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {

    }
}
