/*
 * Left-text callback of the holter user info dialog; it cancels holterInfoDialog without saving
 * anything entered in it.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class UserInfoLeftListener implements HolterUserInfoDialog.LeftTvEvent {
    final EcgCollectingActivity2 activity;
    UserInfoLeftListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public final void leftTvEvent() {
         activity.holterInfoDialog.cancel();
    }
}
