/*
 * Handles the right action of the holter user info dialog: it cancels the dialog, then submits the
 * entered content and operator id.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class CancelHolterUserInfoRightListener implements HolterUserInfoDialog.RightTvEvent{
    final /* synthetic */ TestEcgCollectingActivity activity;
    CancelHolterUserInfoRightListener(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void rightTvEvent(String inputContent, String operatorId, String dateOfBirth, boolean startObserve, String doctorId) {
        activity.holterUserInfoDialog.cancel();
        activity.submitHolterUserInfo(inputContent, operatorId);
    }
}
