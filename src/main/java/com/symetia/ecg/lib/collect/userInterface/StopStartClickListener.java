/*
 * Handles the separate start/stop button, which shares collectButtonState with
 * CollectButtonClickListener. State "2" starts an exception capture with a timestamp string and 15
 * and moves to "22"; "22" cancels it and returns to "2". All other states are ignored.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.text.Html;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

/**
 * 心电采集界面【开始】/【停止】按钮的点击监听器
 */
final class StopStartClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    StopStartClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.collectButtonState.equals("2")) {
            activity.collectButtonState = "22";
            activity.startStopButton.setText(Html.fromHtml("停&#160\u6B62"));
            // Colours here come from resources, unlike the hex literals used by the main collect
            // button.
            activity.startStopButton.setBackgroundColor(activity.getResources().getColor(R.color.knx_sdk_orange_clolr));
            activity.startStopTipView.setVisibility(View.GONE);
            activity.interactMonitorData.catchExceptionAction(
                    System.currentTimeMillis() + "", 15);
        } else if (activity.collectButtonState.equals("22")) {
            activity.collectButtonState = "2";
            // Stopping also hides collectProgressButton and resets the countdown label before the
            // cancel call.
            activity.collectProgressButton.setVisibility(View.GONE);
            activity.startStopTipView.setVisibility(View.VISIBLE);
            activity.startStopButton.setText(Html.fromHtml("开&#160\u59CB"));
            activity.startStopButton.setBackgroundColor(activity.getResources().getColor(R.color.knx_sdk_main_clolr2));
            activity.remainingTimeText.setText(EcgCollectingActivity.formatRemainingTime("0", "8 秒"));
            activity.interactMonitorData.cancelCurrentCollectAction();
        }

    }
}
