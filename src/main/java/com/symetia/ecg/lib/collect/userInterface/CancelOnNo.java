/*
 * Listener for a SelfDialogs "no" button. It only cancels the activity's submitDialog and leaves
 * the collecting activity open.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelOnNo implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity2 activity;

    // 构造函数
    CancelOnNo(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }

    // 点击no的回调
    @Override
    public final void onNoClick() {
        this.activity.submitDialog.cancel();
    }
}
