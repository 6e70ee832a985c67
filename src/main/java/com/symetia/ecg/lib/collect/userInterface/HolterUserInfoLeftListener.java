/*
 * Left-button callback of the holter user info dialog that only cancels it, so nothing is sent to
 * the device. This callback is bound to EcgCollectingActivity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class HolterUserInfoLeftListener implements HolterUserInfoDialog.LeftTvEvent {
    final EcgCollectingActivity activity;

    HolterUserInfoLeftListener(EcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void leftTvEvent() {
        this.activity.holterUserInfoDialog.cancel();
    }
}
