/*
 * Drives the countdown shown before collection starts: each tick writes the remaining seconds into
 * the activity's progress text, and the finish callback hides the dialog, resets the progress,
 * turns on data saving and starts ECG digestion.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.text.Html;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.dialog.CountDownDialog;

final class CollectCountdownListener implements CountDownDialog.OnCountdownListener {
    final EcgCollectingActivity activity;

    CollectCountdownListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(final int second) {
        // For second = 3 the text is '3秒后开始进行采集', meaning collection starts in 3 seconds.
        String countdownText = second + "秒后开始进行采集";
        activity.stopCatchExceptionText.setText(Html.fromHtml(countdownText).toString());
        activity.stopCatchExceptionText.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_layer));
    }

    @Override
    public void onFinish() {
        activity.hideDialogAndDisconnectBluetooth();
        activity.stopCatchExceptionText.setProgress(0);
        // Saving is switched on before digestion starts, and the current time in milliseconds is
        // passed to it as a string.
        AppBluetoothMsg.issaveData = true;
        activity.stateCode.startDigestECGAction("" + System.currentTimeMillis(), activity.digestListener);
    }
}
