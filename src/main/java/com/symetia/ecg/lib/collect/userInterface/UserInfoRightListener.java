/*
 * Right-text callback of the holter user info dialog. It cancels holterInfoDialog and saves only
 * name, gender and age; the pacemaker flag and hospital type arguments are not passed on.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class UserInfoRightListener implements HolterUserInfoDialog.RightTvEvent {
    final EcgCollectingActivity2 activity;

    UserInfoRightListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void rightTvEvent(String name, String gender, String age, boolean isPaceMakerUser, String hospitalType) {
         activity.holterInfoDialog.cancel();
         activity.saveHolterUserInfo(name, gender, age);
    }
}
