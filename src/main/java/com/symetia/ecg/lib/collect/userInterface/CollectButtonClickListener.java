/*
 * Handles taps on the main collect button by reading the activity's string state
 * collectButtonState and performing the matching transition. The pairs "0"/"00", "2"/"22" and
 * "4"/"44" toggle between idle and active for resting ECG capture, exception capture and tuelage
 * mode. State "3" launches a holter recording chosen by device code and firmware version. Starting
 * or cancelling a resting capture also flips the shared static AppBluetoothMsg.issaveData flag
 * and, outside SDK mode 2, cancels or restarts the activity's collectTimer. Holter notices are
 * shown in SelfDialogs that are closed by small listener classes.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.settings.ErrorCodes;

/**
 * 心电采集界面采集按钮的点击监听器
 */
final class CollectButtonClickListener implements View.OnClickListener {
    /**
     * Activity whose fields this listener reads and changes directly; every branch works on its
     * state rather than through callbacks.
     */
    final EcgCollectingActivity activity;

    CollectButtonClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // State "0" means no resting capture is running; a click moves it to "00" unless the
        // licence check below blocks it.
        if (activity.collectButtonState.equals("0")) {
            //SDK 模式为 2 时，需校验当前设备是否授权心电功能
            if (ECGGlobalSettings.getSDKMode() == 2) {
                // In SDK mode 2 the licence list is consulted only when a non-empty MAC is
                // connected and a licence with a device list exists; otherwise capture starts
                // unchecked in the else branch.
                if (activity.connectedDeviceMac != null && !"".equals(activity.connectedDeviceMac) && activity.deviceLicence != null
                        && activity.deviceLicence.getDevice() != null) {
                    // Scans every licensed device: a matching MAC whose ECG function is "1" starts
                    // capture, and any other ECG value shows ECG_NOT_AUTHORIZED. If no entry's MAC
                    // matches, the click changes nothing and the state stays "0".
                    for (int i = 0; i < activity.deviceLicence
                            .getDevice().size(); i++) {
                        if (activity.deviceLicence.getDevice()
                                .get(i).getMac()
                                .equals(activity.connectedDeviceMac)) {
                            if (activity.deviceLicence.getDevice().get(i)
                                    .getFunction().getEcg() != null && "1".equals(activity
                                    .deviceLicence.getDevice()
                                    .get(i).getFunction().getEcg())) {
                                // The state and collectStarted are set before the collecting view
                                // appears, issaveData is raised, and the digest starts with the
                                // current time in milliseconds as a string and collectDuration.
                                activity.collectButtonState = "00";
                                activity.collectStarted = true;
                                activity.showCollectingView();
                                AppBluetoothMsg.issaveData = true;
                                activity.interactMonitorData.startDigestECGAction(
                                        System.currentTimeMillis() + "",
                                        activity.collectDuration);
                                activity.onCollectStarted();

                            } else {
                                activity.showErrorDialog(activity.errorReceiver,
                                        ErrorCodes.ECG_NOT_AUTHORIZED,
                                        ErrorCodes.ECG_NOT_AUTHORIZED_DESC);
                            }
                        }
                    }
                } else {
                    // Fallback when there is no connected MAC or no licence data: capture starts
                    // as above without the authorisation check, and in this mode the collect timer
                    // is not cancelled.
                    activity.collectButtonState = "00";
                    activity.collectStarted = true;
                    activity.showCollectingView();
                    AppBluetoothMsg.issaveData = true;
                    activity.interactMonitorData.startDigestECGAction(
                            System.currentTimeMillis() + "",
                            activity.collectDuration);
                    activity.onCollectStarted();
                }
            } else {
                activity.collectButtonState = "00";
                activity.collectStarted = true;
                // Outside SDK mode 2, selfCheckMode 1 routes to the activity's self-check
                // collection instead of the digest action and does not raise issaveData; both
                // paths then report onCollectStarted.
                if (activity.selfCheckMode == 1) {
                    activity.prepareSelfCheck();
                    activity.startSelfCheckCollect();
                } else {
                    activity.showCollectingView();
                    AppBluetoothMsg.issaveData = true;
                    activity.interactMonitorData.startDigestECGAction(
                            System.currentTimeMillis() + "",
                            activity.collectDuration);
                }
                activity.onCollectStarted();
                // The collect timer is stopped while capturing; the "00" branch restarts it on
                // cancel, so the two steps must stay paired.
                if (null != activity.collectTimer) {
                    activity.collectTimer.cancel();
                }
            }
        } else if (activity.collectButtonState.equals("00")) {
            //进度条变为0
            activity.collectButtonState = "0";
            // Cancel path: progress goes back to 0, the view resets, saving is switched off and
            // the current collect action is cancelled before the timer is restarted.
            activity.collectProgressButton
                    .setProgress(0);
            activity.resetCollectView();
            AppBluetoothMsg.issaveData = false;
            activity.interactMonitorData.cancelCurrentCollectAction();
            if (activity.collectTimer != null) {
                activity.collectTimer.start();
            }
        } else if (activity.collectButtonState.equals("2")) {
            // Starts catchExceptionAction with a timestamp string and 15, relabels the button to
            // cancel in orange and hides the tip; the "22" branch reverses each of these steps.
            activity.collectButtonState = "22";
            activity.collectProgressButton.setText(Html.fromHtml("取&#160&#160&#160&#160&#160&#160消").toString());
            activity.collectProgressButton.setBackgroundColor(Color.parseColor("#F6871B"));
            activity.collectTipView.setVisibility(View.GONE);
            activity.interactMonitorData.catchExceptionAction(
                    System.currentTimeMillis() + "", 15);
        } else if (activity.collectButtonState.equals("22")) {
            activity.collectButtonState = "2";
            activity.collectProgressButton.setText(Html.fromHtml("采&#160&#160&#160&#160&#160&#160集").toString());
            activity.collectProgressButton.setBackgroundColor(Color.parseColor("#03C874"));
            activity.collectTipView.setVisibility(View.VISIBLE);
            activity.interactMonitorData.cancelCurrentCollectAction();
            // Restores the countdown label through the activity's formatRemainingTime helper so
            // the next start shows the initial text.
            activity.remainingTimeText.setText(EcgCollectingActivity.formatRemainingTime("0", "8 秒"));
        } else if (activity.collectButtonState.equals("3")) {
            activity.holterTipView.setVisibility(View.GONE);
            // With the shared isHolterRuning flag set, device codes 6 and 7 and firmware exactly
            // "2.18" start a holter anyway, and every other device gets a running notice. Unlike
            // the idle branch, code 9 is not listed here.
            if (AppBluetoothMsg.isHolterRuning) {
                if (AppBluetoothMsg.mDeviceCode == 6) {
                    activity.startNewHolter();
                } else if (AppBluetoothMsg.mDeviceCode == 7) {
                    activity.startHolter();
                } else if (AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")) {
                    activity.startHolter();
                } else {
                    /**
                     * 动态心电正在运行中
                     */
                    final SelfDialogs dialog = new SelfDialogs(
                            activity, false, "#03C874");
                    dialog.setNotice(false, null);
                    dialog.setMessageText("动态心电正在运行中");
                    dialog.setYesButton("确定",
                            new HolterRunningDismissListener(this, dialog));
                    dialog.show();
                }
            } else {
                if (AppBluetoothMsg.mDeviceCode == 6) {
                    activity.startNewHolter();
                } else if (AppBluetoothMsg.mDeviceCode == 7 || AppBluetoothMsg.mDeviceCode == 9) {
                    activity.startHolter();
                } else {
                    // The version is parsed as a float: "2.10" gives 2.1, below 2.14, so the
                    // unsupported dialog shows; "2.17" passes that test and starts the new holter;
                    // "2.15" falls through to startHolter. A null version skips both tests and
                    // reaches startHolter, while a non-numeric one makes parseFloat throw
                    // NumberFormatException.
                    if (AppBluetoothMsg.mCurrentVersionDetails != null && Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails) < 2.14) {
                        /**
                         * 所有动态心电小于2.14版本的都不支持动态心电
                         */
                        final SelfDialogs dialog = new SelfDialogs(
                                activity, false, "#03C874");
                        dialog.setNotice(false, null);
                        dialog.setMessageText("该设备不支持动态心电");
                        dialog.setYesButton("确定",
                                new UnsupportedDeviceDismissListener(this, dialog));
                        dialog.show();
                    } else if (AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")) {
                        activity.startNewHolter();
                    } else {
                        activity.startHolter();
                    }
                }
            }
        } else if (activity.collectButtonState.equals("4")) {// 开始
            // State "4" enters tuelage mode by relabelling the button, swapping the progress
            // drawable and mode icon to the stop style, then calling startTuelageMode; "44" undoes
            // each step and calls endTulageMode.
            activity.collectButtonState = "44";
            activity.collectProgressButton.setText(Html.fromHtml("取&#160&#160&#160&#160&#160&#160消").toString());
            Toast.makeText(activity, "开始监护模式", Toast.LENGTH_SHORT).show();
            activity.collectProgressButton.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_collect_stop));
            activity.modeIconView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
            activity.interactMonitorData.startTuelageMode();
        } else if (activity.collectButtonState.equals("44")) {// 停止
            activity.collectButtonState = "4";
            activity.collectProgressButton.setText(Html.fromHtml("启&#160&#160&#160&#160&#160&#160动").toString());
            activity.collectProgressButton.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_collect_start));
            Toast.makeText(activity, "结束监护模式", Toast.LENGTH_SHORT).show();
            activity.modeIconView.setBackgroundResource(R.mipmap.icon_holter_star);
            activity.interactMonitorData.endTulageMode();
        }
    }
}
