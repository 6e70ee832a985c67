/*
 * Drives the main collect button of EcgCollectingActivity as a state machine over collectState.
 * The values come in pairs that toggle each other: 0 and 1 start and cancel a digest capture, 3
 * and 4 a catch-exception capture, 5 and 6 and also 7 and 8 a factory-mode capture, and 9 and 10 a
 * monitoring mode. State 2 only opens one of three dialogs and keeps its value. Starting a capture
 * disables switchHolterRestingImage and stopping it enables the image again; any value outside 0
 * to 10 only hides the switch layout.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class CollectModeClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    @Override
    public final void onClick(View view) {
        // The Holter/resting switch layout is hidden on every click, whatever the state.
        if (this.activity.switchHolterRestingLayout.getVisibility() == View.VISIBLE) {
            this.activity.switchHolterRestingLayout.setVisibility(View.GONE);
        }
        // Every branch ends in return because it changes collectState; without it the next check
        // would see the new value and undo the step, e.g. 0 becomes 1 and the state-1 branch would
        // cancel the capture just started.
        if (this.activity.collectState == 0) {
            EcgCollectingActivity.showCollectingState(this.activity);
            // Indices 7 to 11 cover the " -- " placeholder, which is enlarged 1.5 times and
            // colored; flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. States 1, 3 and 4 reset the
            // same text.
            SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
            this.activity.collectingNoticeText.setText(spannableString);
            // Passes the current time in milliseconds, turned into a decimal string, together with
            // 15.
            this.activity.interactMonitor.startDigestECGAction("" + System.currentTimeMillis(), 15);
            this.activity.collectState = 1;
            this.activity.switchHolterRestingImage.setEnabled(false);
            return;
        }
        if (1 == this.activity.collectState) {
            // Cancelling returns to the data view and re-enables the switch image so the mode can
            // be changed again.
            this.activity.showCollectDataState();
            SpannableString spannableString2 = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString2.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
            spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
            this.activity.collectingNoticeText.setText(spannableString2);
            this.activity.interactMonitor.cancelCurrentCollectAction();
            this.activity.collectState = 0;
            this.activity.switchHolterRestingImage.setEnabled(true);
            return;
        }
        if (2 == this.activity.collectState) {
            // The checks run in order: the device version string must support Holter, then
            // powerLevel must equal exactly 4, and only then the user info dialog appears; e.g.
            // powerLevel 3 on a supporting device shows lowBatteryDialog.
            if (!InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString)) {
                this.activity.unsupportedHolterDialog.show();
                return;
            } else if (this.activity.powerLevel != 4) {
                this.activity.lowBatteryDialog.show();
                return;
            } else {
                this.activity.holterUserInfoDialog.show();
                return;
            }
        }
        if (3 == this.activity.collectState) {
            EcgCollectingActivity.showCollectingState(this.activity);
            SpannableString spannableString3 = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString3.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
            spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
            this.activity.collectingNoticeText.setText(spannableString3);
            this.activity.interactMonitor.catchExceptionAction("" + System.currentTimeMillis(), 15);
            this.activity.collectState = 4;
            this.activity.switchHolterRestingImage.setEnabled(false);
            return;
        }
        if (4 == this.activity.collectState) {
            // Stopping from state 4 goes back to the catch-exception view, whereas stopping from
            // state 1 goes to the data view.
            EcgCollectingActivity.showCatchExceptionState(this.activity);
            SpannableString spannableString4 = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString4.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
            spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
            this.activity.collectingNoticeText.setText(spannableString4);
            this.activity.interactMonitor.cancelCurrentCollectAction();
            this.activity.collectState = 3;
            this.activity.switchHolterRestingImage.setEnabled(true);
            return;
        }
        if (5 == this.activity.collectState) {
            // The value returned by startFactoryModeCatchData is kept in lastTickTime, and the
            // countdown view starts at "00:00:00".
            this.activity.lastTickTime = this.activity.interactMonitor.startFactoryModeCatchData("" + System.currentTimeMillis());
            EcgCollectingActivity.showFactoryCountdownState(this.activity, "00:00:00");
            this.activity.collectState = 6;
            this.activity.switchHolterRestingImage.setEnabled(false);
            return;
        }
        if (6 == this.activity.collectState) {
            // States 6 and 8 stop the same factory capture but go back to different views:
            // showFactoryState for 5 and showHolterFactoryState for 7.
            this.activity.interactMonitor.stopFactoryModeCatchData();
            this.activity.showFactoryState();
            this.activity.collectState = 5;
            this.activity.switchHolterRestingImage.setEnabled(true);
            return;
        }
        if (7 == this.activity.collectState) {
            this.activity.lastTickTime = this.activity.interactMonitor.startFactoryModeCatchData("" + System.currentTimeMillis());
            EcgCollectingActivity.showFactoryCountdownState(this.activity, "00:00:00");
            this.activity.collectState = 8;
            this.activity.switchHolterRestingImage.setEnabled(false);
            return;
        }
        if (8 == this.activity.collectState) {
            this.activity.interactMonitor.stopFactoryModeCatchData();
            EcgCollectingActivity.showHolterFactoryState(this.activity);
            this.activity.collectState = 7;
            this.activity.switchHolterRestingImage.setEnabled(true);
            return;
        }
        // Monitoring mode swaps the button image and shows a toast; it leaves collectingNoticeText
        // and switchHolterRestingImage as they are.
        if (9 == this.activity.collectState) {
            this.activity.collectState = 10;
            Toast.makeText(this.activity, "开始监护模式", Toast.LENGTH_SHORT).show();
            this.activity.digestPictureText.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
            this.activity.interactMonitor.startTuelageMode();
            return;
        }
        if (10 == this.activity.collectState) {
            this.activity.collectState = 9;
            Toast.makeText(this.activity, "结束监护模式", Toast.LENGTH_SHORT).show();
            this.activity.digestPictureText.setBackgroundResource(R.mipmap.icon_holter_star);
            this.activity.interactMonitor.endTulageMode();
        }
    }

    CollectModeClickListener(EcgCollectingActivity ecgCollectActivity) {
        this.activity = ecgCollectActivity;
    }
}
