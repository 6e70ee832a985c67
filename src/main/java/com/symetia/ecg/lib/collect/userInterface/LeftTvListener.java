/*
 * Left-text handler of the Holter user-info dialog. It cancels holterUserInfoDialog and keeps none
 * of the input, unlike RightTvListener, which also saves the name and birth date.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

    /**
     * 受检者信息提示框关闭回调
     * 自定义事件LeftTvEvent
     */
    final class LeftTvListener implements HolterUserInfoDialog.LeftTvEvent {
        final EcgCollectingActivity activity;

        LeftTvListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void leftTvEvent() {
            activity.holterUserInfoDialog.cancel();
        }
    }
