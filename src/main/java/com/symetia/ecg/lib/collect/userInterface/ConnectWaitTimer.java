/*
 * Waits 40 seconds and does nothing on each tick. When it finishes it shows waitDialog only if
 * connectingDialog is still showing, the activity is not finishing and waitDialog is not already
 * up. After that it cancels collectTimeoutTimer if one exists.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.CountDownTimer;
import android.util.Log;

final class ConnectWaitTimer extends CountDownTimer {
    final EcgCollectingActivity activity;

    @Override
    public final void onTick(long j) {
    }

    ConnectWaitTimer(EcgCollectingActivity ecgCollectingActivity) {
        super(40000L, 1000L);
        this.activity = ecgCollectingActivity;
    }

    @Override
    public final void onFinish() {
        Log.e("--------------Ecg", "------------onFinish");
        if (!this.activity.isFinishing() && !this.activity.waitDialog.isShowing() && this.activity.connectingDialog.isShowing()) {
            this.activity.waitDialog.show();
        }
        if (this.activity.collectTimeoutTimer != null) {
            this.activity.collectTimeoutTimer.cancel();
        }
    }
}
