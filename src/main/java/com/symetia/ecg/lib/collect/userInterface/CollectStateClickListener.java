/*
 * Handles taps on the mode action button by switching on the integer modeState that the menu
 * listeners set. Idle states 0, 3, 5, 7 and 9 start resting capture, exception capture, factory
 * catch, debug-mode factory catch and tuelage mode, moving to 1, 4, 6, 8 and 10; a second click
 * stops the action and returns to the idle state. State 2 launches a holter chosen by device code
 * and version and keeps the state. For states 1, 4, 6 and 8, modeSwitchButton is disabled so the
 * mode cannot change while that action runs.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 模式按钮的点击事件监听
 */
final class CollectStateClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    CollectStateClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The mode menu is closed first whatever the state, so each action runs with the menu
        // hidden.
        if (activity.modeMenuLayout.getVisibility() == View.VISIBLE) {
            activity.modeMenuLayout.setVisibility(View.GONE);
        }
        if (activity.modeState == 0) {
            //开始检测
            activity.showCollectingMode();
            // Indices 7 to 11 of the text are " -- " (space, two dashes, space). Those four
            // characters are enlarged 1.5x and coloured to mark where the countdown number goes.
            // INCLUSIVE_EXCLUSIVE lets text inserted at index 7 take on the style.
            SpannableString string1 = new SpannableString("正在采集，还剩 -- 秒结束");
            string1.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set size
            string1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set color
            activity.collectStatusText.setText(string1);
            activity.interactMonitorData.startDigestECGAction(System.currentTimeMillis() + "", 15);
            activity.modeState = 1;
            activity.modeSwitchButton.setEnabled(false);             //开始时不可以切换模式
        } else if (1 == activity.modeState) {
            // 停止检测
            activity.showEcgMode();
            // Stopping resets the status text to the same placeholder, so the next start shows no
            // leftover count.
            SpannableString string1 = new SpannableString("正在采集，还剩 -- 秒结束");
            string1.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set size
            string1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set color
            activity.collectStatusText.setText(string1);
            activity.interactMonitorData.cancelCurrentCollectAction();
            activity.modeState = 0;
            activity.modeSwitchButton.setEnabled(true);
        } else if (2 == activity.modeState) {
            //启动心电记录仪
            if (AppBluetoothMsg.mDeviceCode == 6) {
                activity.startNewHolter();
            } else if (AppBluetoothMsg.mDeviceCode == 7 || AppBluetoothMsg.mDeviceCode == 9) {
                activity.startHolter();
            } else {
                // Same version rule as the collect button: a parsed float below 2.14 shows the
                // unsupported dialog, exactly "2.17" starts the new holter, and anything else,
                // including null, calls startHolter.
                if (AppBluetoothMsg.mCurrentVersionDetails != null && Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails) < 2.14) {
                    /**
                     * 所有动态心电小于2.14版本的都不支持动态心电
                     */
                    final SelfDialogs dialog = new SelfDialogs(
                            activity, false, "#03C874");
                    dialog.setNotice(false, null);
                    dialog.setMessageText("该设备不支持动态心电");
                    dialog.setYesButton("确定",
                            new UnsupportedHolterDismissListener(this, dialog));
                    dialog.show();
                } else if (AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")) {
                    activity.startNewHolter();
                } else {
                    activity.startHolter();
                }
            }
        } else if (3 == activity.modeState) {
            //开始异常数据采集
            activity.showCollectingMode();
            SpannableString string1 = new SpannableString("正在采集，还剩 -- 秒结束");
            string1.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set size
            string1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set color
            activity.collectStatusText.setText(string1);
            activity.interactMonitorData.catchExceptionAction(
                    System.currentTimeMillis() + "", 15);
            activity.modeState = 4;
            activity.modeSwitchButton.setEnabled(false);
        } else if (4 == activity.modeState) {
            //停止异常数据采集
            activity.showCollectStopped();
            SpannableString string1 = new SpannableString("正在采集，还剩 -- 秒结束");
            string1.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set size
            string1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // set color
            activity.collectStatusText.setText(string1);
            activity.interactMonitorData.cancelCurrentCollectAction();
            activity.modeState = 3;
            activity.modeSwitchButton.setEnabled(true);
        } else if (5 == activity.modeState) {
            // States 5 and 7 both start a factory catch, keep its return in factoryCatchResult and
            // start the factory timer from "00:00:00". They differ only in which view, factory or
            // debug, the stop click restores.
            activity.factoryCatchResult = activity.interactMonitorData.startFactoryModeCatchData(System.currentTimeMillis() + "");
            activity.startFactoryTimer("00:00:00");
            activity.modeState = 6;
            activity.modeSwitchButton.setEnabled(false);
        } else if (6 == activity.modeState) {
            activity.interactMonitorData.stopFactoryModeCatchData();
            activity.showFactoryMode();
            activity.modeState = 5;
            activity.modeSwitchButton.setEnabled(true);
        } else if (7 == activity.modeState) {
            activity.factoryCatchResult = activity.interactMonitorData.startFactoryModeCatchData(System.currentTimeMillis() + "");
            activity.startFactoryTimer("00:00:00");
            activity.modeState = 8;
            activity.modeSwitchButton.setEnabled(false);
        } else if (8 == activity.modeState) {
            activity.interactMonitorData.stopFactoryModeCatchData();
            activity.showDebugMode();
            activity.modeState = 7;
            activity.modeSwitchButton.setEnabled(true);
        } else if (9 == activity.modeState) {
            // Tuelage mode changes only the state, toast, icon and start/end call; it leaves
            // modeSwitchButton and the status text untouched.
            activity.modeState = 10;
            Toast.makeText(activity, "开始监护模式", Toast.LENGTH_SHORT).show();
            activity.modeIconView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
            activity.interactMonitorData.startTuelageMode();
        } else if (10 == activity.modeState) {
            activity.modeState = 9;
            Toast.makeText(activity, "结束监护模式", Toast.LENGTH_SHORT).show();
            activity.modeIconView.setBackgroundResource(R.mipmap.icon_holter_star);
            activity.interactMonitorData.endTulageMode();
        }
    }
}
