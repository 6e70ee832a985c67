/*
 * Listener for a SelfDialogs "yes" button. It dismisses the activity's exitDialog first and then
 * finishes the activity, so the dialog is closed before the window that owns it goes away.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissAndFinishOnYes implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity2 activity;

    // 构造函数
    DismissAndFinishOnYes(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }

    // 点击yes的回调
    @Override
    public final void onYesClick() {
        this.activity.exitDialog.dismiss();
        this.activity.finish();
    }
}
