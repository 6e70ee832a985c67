/*
 * Right-text handler of the Holter user-info dialog. It cancels the dialog and passes only name
 * and birth to updateHolterUserInfo; sex, managePatient and examinationItems are received but
 * dropped.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

    /**
     * Holter采集受检者提示框完成回调
     * 自定义事件RightTvEvent
     */
    final class RightTvListener implements HolterUserInfoDialog.RightTvEvent {
        final EcgCollectingActivity activity;

        RightTvListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void rightTvEvent(String name, String birth, String sex, boolean managePatient, String examinationItems) {
            activity.holterUserInfoDialog.cancel();
            activity.updateHolterUserInfo(name, birth);
        }
    }
