/*
 * Handles clicks on the collect button as a toggle driven by the activity's collectMode. Idle
 * modes 0, 3, 5 and 7 start a recording through monitorData and move to 1, 4, 6 and 8. Those
 * recording modes stop or cancel the recording and return to their idle mode. While recording, the
 * mode menu button is disabled, so the mode cannot be switched mid-capture. Mode 2 only opens one
 * of the holter dialogs, and any other value does nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class CollectButtonClickListener3 implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    CollectButtonClickListener3(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        SpannableString msp;
        // An open mode menu is closed first, whatever the mode.
        if (this.activity.modeMenuLayout.getVisibility() == View.VISIBLE) {
            this.activity.modeMenuLayout.setVisibility(View.GONE);
        }
        if (this.activity.collectMode == 0) {
            // The span covers characters 7 to 10 of the tip, enlarging them 1.5 times and
            // colouring them, so any change to the tip text must keep those offsets in range.
            xEcgCollectingActivity.startCollectCountdown(this.activity);
            msp = new SpannableString("\u6b63\u5728\u91c7\u96c6\uff0c\u8fd8\u5269 -- S\u7ed3\u675f");
            msp.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
            this.activity.collectTipText.setText(msp);
            // The current time in milliseconds, as a string, is passed as the recording's
            // identifier, together with the value 15.
            this.activity.monitorData.startDigestECGAction(System.currentTimeMillis() + "", 15);
            this.activity.collectMode = 1;
            this.activity.modeMenuButton.setEnabled(false);
        } else if (1 == this.activity.collectMode) {
            // Cancelling restores the normal mode view and resets the tip to the same text that
            // was shown at start.
            this.activity.showNormalCollectMode();
            msp = new SpannableString("\u6b63\u5728\u91c7\u96c6\uff0c\u8fd8\u5269 -- S\u7ed3\u675f");
            msp.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
            this.activity.collectTipText.setText(msp);
            this.activity.monitorData.cancelCurrentCollectAction();
            this.activity.collectMode = 0;
            this.activity.modeMenuButton.setEnabled(true);
        } else if (2 == this.activity.collectMode) {
            // Holter support is judged from the version string the connected device reported;
            // without support, only the unsupported dialog is shown.
            if (InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString)) {
                // A holterState of 4 skips the start dialog and goes straight to the user info
                // dialog.
                if (this.activity.holterState != 4) {
                    this.activity.holterStartDialog.show();
                } else {
                    this.activity.holterUserInfoDialog.show();
                }
            } else {
                this.activity.holterUnsupportedDialog.show();
            }
        } else if (3 == this.activity.collectMode) {
            xEcgCollectingActivity.startCollectCountdown(this.activity);
            msp = new SpannableString("\u6b63\u5728\u91c7\u96c6\uff0c\u8fd8\u5269 -- S\u7ed3\u675f");
            msp.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
            this.activity.collectTipText.setText(msp);
            this.activity.monitorData.catchExceptionAction(System.currentTimeMillis() + "", 15);
            this.activity.collectMode = 4;
            this.activity.modeMenuButton.setEnabled(false);
        } else if (4 == this.activity.collectMode) {
            xEcgCollectingActivity.showExceptionCollectMode(this.activity);
            msp = new SpannableString("\u6b63\u5728\u91c7\u96c6\uff0c\u8fd8\u5269 -- S\u7ed3\u675f");
            msp.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
            this.activity.collectTipText.setText(msp);
            this.activity.monitorData.cancelCurrentCollectAction();
            this.activity.collectMode = 3;
            this.activity.modeMenuButton.setEnabled(true);
        } else if (5 == this.activity.collectMode) {
            // The factory catch's return value is kept in factoryCatchResult, and the timer
            // display is reset to zero.
            this.activity.factoryCatchResult = this.activity.monitorData.startFactoryModeCatchData(System.currentTimeMillis() + "");
            xEcgCollectingActivity.setFactoryTimerText(this.activity, "00:00:00");
            this.activity.collectMode = 6;
            this.activity.modeMenuButton.setEnabled(false);
        } else if (6 == this.activity.collectMode) {
            // Stopping the factory catch returns to the observer view and to mode 5.
            this.activity.monitorData.stopFactoryModeCatchData();
            this.activity.showObserverCollectMode();
            this.activity.collectMode = 5;
            this.activity.modeMenuButton.setEnabled(true);
        } else if (7 == this.activity.collectMode) {
            // Mode 7 uses the same factory catch as mode 5 but returns to the observer exception
            // view when stopped.
            this.activity.factoryCatchResult = this.activity.monitorData.startFactoryModeCatchData(System.currentTimeMillis() + "");
            xEcgCollectingActivity.setFactoryTimerText(this.activity, "00:00:00");
            this.activity.collectMode = 8;
            this.activity.modeMenuButton.setEnabled(false);
        } else if (8 == this.activity.collectMode) {
            this.activity.monitorData.stopFactoryModeCatchData();
            xEcgCollectingActivity.showObserverExceptionMode(this.activity);
            this.activity.collectMode = 7;
            this.activity.modeMenuButton.setEnabled(true);
        }
    }
}
