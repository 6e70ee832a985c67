/*
 * Countdown that fires once after 40 seconds; its one-second ticks do nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.CountDownTimer;
import android.util.Log;

final class ConnectionTimeoutTimer extends CountDownTimer {
    final KnxFacoryActivity activity;

    ConnectionTimeoutTimer(KnxFacoryActivity activity) {
        super(40000L, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) { }

    @Override
    public void onFinish() {
        Log.e("--------------Ecg", "------------onFinish");
        // The timeout dialog appears only while the wait dialog is still up, the activity is not
        // finishing and the timeout dialog is not already showing.
        if (!activity.isFinishing() && !activity.timeoutDialog.isShowing() && activity.waitDialog.isShowing()) {
            activity.timeoutDialog.show();
        }
        // Afterwards it cancels the activity's shared timer whether or not the dialog was shown.
        if (activity.timer != null) {
            activity.timer.cancel();
        }
    }
}
