/*
 * Opens KnxSDKHelpActivity from EcgCollectingActivity2 and then finishes the current activity, so
 * going back does not return to the collecting screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;

import com.dallatec.lib.collect.controls.CommonDialog;

final class ResetUploadClickListener2 implements CommonDialog.onResetUploudOnclickListener {
    final EcgCollectingActivity2 activity;

    @Override
    public final void onResetUploudClick() {
        Intent intent = new Intent(this.activity, KnxSDKHelpActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    ResetUploadClickListener2(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }
}
