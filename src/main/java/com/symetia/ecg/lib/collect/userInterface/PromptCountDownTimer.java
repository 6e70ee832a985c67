/*
 * Waits 40 seconds on KXBEcgCollectingActivity, and its ticks do nothing. On finish it may show
 * timeoutNoticeDialog, and it cancels connectTimer if one exists.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.CountDownTimer;
import android.util.Log;

final class PromptCountDownTimer extends CountDownTimer {
    final KXBEcgCollectingActivity activity;

    PromptCountDownTimer(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        super(40000, 1000);
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        Log.e("--------------Ecg", "------------onFinish");
        // The notice shows only if the activity is not finishing, the notice is not already up,
        // and connectingDialog is still showing.
        if (!this.activity.isFinishing() && !this.activity.timeoutNoticeDialog.isShowing() && this.activity.connectingDialog.isShowing()) {
            this.activity.timeoutNoticeDialog.show();
        }
        if (this.activity.connectTimer != null) {
            this.activity.connectTimer.cancel();
        }
    }
}
