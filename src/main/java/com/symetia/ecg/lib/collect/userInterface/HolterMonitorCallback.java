/*
 * Turns device events from InteractMonitorData into changes on a KnxFacoryActivity: Bluetooth and
 * connection status, battery and lead-off labels, heart rate, packet counts and, at the end, the
 * saved recording. It shares state with the activity through fields such as holterStarted,
 * leadNormal, powerLevel and totalPackageCount, which other callbacks and helper runnables read. A
 * saved file is packed into ECGData and handed to ShowResultRunnable, which sets the activity
 * result and finishes it. Holter sessions end through dialogs or a notice, whose listeners and
 * runnables post delayed work that finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.binding.prefs.PrefsStore;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.HolterInfo;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.utils.ProjectUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class HolterMonitorCallback extends InteractMonitorData {
    /**
     * The callbacks here use this activity for every view and field they touch. The superclass
     * receives activity1 separately.
     */
    final KnxFacoryActivity activity;
    /**
     * Passes every argument except knxFacoryActivity to InteractMonitorData, with a fixed 1
     * inserted after operationMode.
     */
    HolterMonitorCallback(KnxFacoryActivity knxFacoryActivity, Activity activity1, int collectTime, boolean scanDevices, int operationMode, String patientName, List binFilePaths, int patientAge, boolean showOfflineReportImmediately) {
        super(activity1, collectTime, scanDevices, operationMode, 1, patientName, binFilePaths, patientAge, showOfflineReportImmediately);
        this.activity = knxFacoryActivity;
    }

    /**
     * Builds the result record for a saved recording. If the file is missing it only logs, so no
     * result is set and the activity stays open. When the device is online, ShowResultRunnable is
     * posted right away without waiting for the time-sync thread.
     */
    @Override
    public final void binFileIsAlreadySave(boolean fileExists, String fileSizeInfo, String filePath, int processedDataPackets) {
        if (!fileExists) {
            Log.i("blb", "file not exist:");
            return;
        }

        String macAddress = "";
        String hardwareVersion = "";

        // The MAC address and hardware version are filled in only in collect mode. Otherwise they
        // stay empty strings in the record.
        if (ECGGlobalSettings.getCollectMode()) {
            macAddress = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
            hardwareVersion = AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion() + "";
        }

        // The amplitude is read from the shared device receiver in every mode, unlike the MAC
        // address and version above.
        final String amplitude = AppBluetoothMsg.g_receiveDataFromDevice.getAmplitude();

        // The timestamp argument is the current time in milliseconds. The last argument is the
        // local clock formatted as yyyy-MM-dd HH:mm:ss, and the app version string is fixed in the
        // code.
        final ECGData ecgData = new ECGData(fileSizeInfo, filePath, System.currentTimeMillis(), macAddress, hardwareVersion, "" + Build.BRAND, "" + Build.MODEL, "1.5.4", activity.getPackageName(), "Android" + Build.VERSION.RELEASE, activity.ecgUserName, activity.ecgUserId, KnxFacoryActivity.getCollectType(activity) + "", String.valueOf(processedDataPackets), 500, amplitude, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        if (ProjectUtil.isNetworkAvailable(activity)) {
            // The thread writes the server time into this same ecgData object, which
            // ShowResultRunnable also holds.
            new Thread(new NetworkTimeSyncTask2(this, ecgData)).start();
        } else {
            // Offline, the exam time is read again from the device clock in its default time zone,
            // while the network path formats in GMT+8.
            ecgData.setExamTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }

        activity.runOnUiThread(new ShowResultRunnable(this, ecgData));
    }

    /**
     * Negative times and a missing label are ignored. The text before the number is eight
     * characters long, so index 7 is the space before the digits, and each span runs from that
     * space through the space after the number. For 42 the digits sit at 8 and 9 and the span is 7
     * to 11. For 5 the digit is at 8 and the span is 7 to 10.
     */
    @Override
    public final void refreshExtraLeftTime(int remainingTime) {
        if (remainingTime < 0 || activity.leftTimeText == null) {
            return;
        }

        SpannableString spannableString = new SpannableString("正在采集，还剩 " + remainingTime + " 秒结束");

        // Check if remainingTime has two or more digits
        if (remainingTime >= 10) {
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        activity.leftTimeText.setText(spannableString);
    }

    /**
     * Stores the latest packet count and, from 5 packets on, enables the finish button.
     * secondaryButtonEnabled lets the secondary button be enabled only once, because the flag
     * flips to true on the first pass.
     */
    @Override
    public final void totalPackageIndex(int receivedPackets) {
        activity.totalPackageCount = receivedPackets;

        if (receivedPackets >= 5) {
            activity.finishButton.setEnabled(true);

            if (!activity.secondaryButtonEnabled) {
                activity.secondaryButton.setEnabled(true);
                activity.secondaryButtonEnabled = !activity.secondaryButtonEnabled;
            }

            // The elapsed-time display runs only in operation modes
            // 6 and 8, counted from startPackageIndex.
            if (activity.timerPanel.getVisibility() == View.VISIBLE && (activity.operationMode == 6 || activity.operationMode == 8)) {
                // The elapsed count is receivedPackets minus startPackageIndex, computed as a
                // long. With startPackageIndex 200, 9801 packets give 9601, which exceeds 9600, so
                // performClick runs the finish button's handler just as a tap would.
                activity.showElapsedTime(KnxFacoryActivity.formatElapsedTime((long) receivedPackets - activity.startPackageIndex));

                if (((long) receivedPackets - activity.startPackageIndex) > 9600) {
                    activity.finishButton.performClick();
                }
            }
        }
    }

    @Override
    public final void connectedSuccess() {
        activity.onBluetoothConnected();
    }

    /**
     * -1 is ignored and leaves the display unchanged. Values above 310 or below 20 show "--" and
     * leave the icon and colour alone. From 60 to 100 inclusive the green icon and colour are
     * used, and any other accepted value gets the red ones: 59 and 101 are red, while 60 and 100
     * are green. updateHeartState runs after the icon is set.
     */
    @Override
    public final void heartRateChangeCallBack(int i) {
        Log.v("hateChangeCallBac",String.valueOf(i));
        if (i != -1) {
            if (i > 310 || i < 20) {

                activity.heartRateText.setText("--");
                return;
            }

            if (i > 100 || i < 60) {
                activity.heartIcon.setImageResource(R.drawable.ecg_hong);
                activity.updateHeartState();

                activity.heartRateText.setText(String.valueOf(i));
                activity.heartRateText.setTextColor(Color.parseColor("#F85A46"));
            } else {
                activity.heartIcon.setImageResource(R.drawable.ecg_lv);
                activity.updateHeartState();

                activity.heartRateText.setText(String.valueOf(i));
                activity.heartRateText.setTextColor(Color.parseColor("#03C874"));
            }

            activity.heartRateText.setText(String.valueOf(i));
        }
    }

    /**
     * powerLevel is stored for any value, but only levels 0 to 4 change the icon and label. Any
     * other level leaves the previous display in place.
     */
    @Override
    public final void refreshPower_LeadFall(int power, int[] leadStates) {
        activity.powerLevel = power;

        if (power == 0) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            activity.powerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerText.setText("没电");
        } else if (power == 1) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
            activity.powerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerText.setText("低电量");
        } else if (power == 2) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            activity.powerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerText.setText("中电量");
        } else if (power == 3) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            activity.powerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerText.setText("高电量");
        } else if (power == 4) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            activity.powerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.powerText.setText("满电量");
        }

        // In the first pass, each entry equal to 1 at index 0 to 7 adds a label to str. So str is
        // empty only when none of the first eight leads is off, and entries past index 7 are
        // ignored. str only picks the branch below and is replaced later.
        Drawable drawable;
        String str = new String("");
        int i;

        for (int j = 0; j < leadStates.length; j++) {
            if (leadStates[j] == 1) {
                switch (j) {
                    case 0:
                        str += "1,";
                        break;
                    case 1:
                        str += "2,";
                        break;
                    case 2:
                        str += "V1,";
                        break;
                    case 3:
                        str += "V2,";
                        break;
                    case 4:
                        str += "V3,";
                        break;
                    case 5:
                        str += "V4,";
                        break;
                    case 6:
                        str += "V5,";
                        break;
                    case 7:
                        str += "V6,";
                        break;
                }
            }
        }

        // When no lead is off, both detail lines are cleared and leadNormal is set to true for
        // other code to read.
        if (str == null | str.length() == 0) {
            ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setText("");
            ((TextView) activity.findViewById(R.id.lead_fall_status)).setText("");
            drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
            activity.leadNormal = true;
            String leadStatus = "导联正常";
            activity.leadStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            activity.leadStatusText.setText(leadStatus);
        } else {
            str.substring(0, str.length() - 1);

            String chestLeadsOff = "胸导";
            String str4 = "";

            // The second pass reads indices 0 to 7 directly, so when any lead is off the array
            // must have at least eight entries. Leads 0 and 1 go into str4, joined by a comma when
            // both are off. Leads 2 to 7 go into chestLeadsOff after its fixed prefix, the first
            // without a comma and later ones with one. With indices 2 and 4 set, it becomes the
            // prefix plus "V1,V3".
            for (i = 0; i < 8; i++) {
                if (i == 0 && leadStates[i] == 1) {
                    str4 = "肢导左上";
                }

                if (i == 1 && leadStates[i] == 1) {
                    if (str4 != null && str4.length() != 0) {
                        str4 += ",肢导左下";
                    } else {
                        str4 += "肢导左下";
                    }
                }

                if (i == 2 && leadStates[i] == 1) {
                    chestLeadsOff += "V1";
                }

                if (i == 3 && leadStates[i] == 1) {
                    if (chestLeadsOff.equals("胸导")) {
                        chestLeadsOff += "V2";
                    } else {
                        chestLeadsOff += ",V2";
                    }
                }

                if (i == 4 && leadStates[i] == 1) {
                    if (chestLeadsOff.equals("胸导")) {
                        chestLeadsOff += "V3";
                    } else {
                        chestLeadsOff += ",V3";
                    }
                }

                if (i == 5 && leadStates[i] == 1) {
                    if (chestLeadsOff.equals("胸导")) {
                        chestLeadsOff += "V4";
                    } else {
                        chestLeadsOff += ",V4";
                    }
                }

                if (i == 6 && leadStates[i] == 1) {
                    if (chestLeadsOff.equals("胸导")) {
                        chestLeadsOff += "V5";
                    } else {
                        chestLeadsOff += ",V5";
                    }
                }

                if (i == 7 && leadStates[i] == 1) {
                    if (chestLeadsOff.equals("胸导")) {
                        chestLeadsOff += "V6";
                    } else {
                        chestLeadsOff += ",V6";
                    }
                }
            }

            // Both strings get the same suffix. A line equal to the bare suffix, or to the prefix
            // plus suffix, means nothing was added to it, so that line is cleared instead. For
            // example, if only V2 is off, the upper line is cleared and the lower one is filled.
            str = str4 + "导联脱落";
            chestLeadsOff += "导联脱落";

            if (str.equals("导联脱落")) {
                ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setText("");
            } else {
                ((TextView) activity.findViewById(R.id.lead_fall_status_up)).setText(str);
            }

            if (chestLeadsOff.equals("胸导导联脱落")) {
                ((TextView) activity.findViewById(R.id.lead_fall_status)).setText("");
            } else {
                ((TextView) activity.findViewById(R.id.lead_fall_status)).setText(chestLeadsOff);
            }

            drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
            // leadNormal is false whenever at least one of the first eight leads is off.
            activity.leadNormal = false;
            String leadStatus = "导联异常";
            activity.leadStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            activity.leadStatusText.setText(leadStatus);
        }
    }

    /**
     * Records the connected MAC address, shows the connected status, and broadcasts the MAC with
     * the send time in milliseconds as a string. totalPackageCount is reset to 0 before
     * afterDeviceConnected, so counting starts fresh for this connection. The connecting dialog is
     * dismissed last.
     */
    @Override
    public final void connectedRemoteDevice() {
        activity.connectedMac = getRemoteDeviceMac();

        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusText.setText("已连接");

        Intent intent = new Intent("ecg.knx.remote.connected.macAddress");
        intent.putExtra("ecg_connected_mac", activity.connectedMac);
        intent.putExtra("ecg_send_broadcast_time", System.currentTimeMillis() + "");
        activity.sendBroadcast(intent);
        activity.totalPackageCount = 0;

        activity.afterDeviceConnected();

        if (activity.connectingDialog != null && activity.connectingDialog.isShowing()) {
            activity.connectingDialog.dismiss();
        }
    }

    /**
     * Resets the lead and power labels to dashes with no icons, then sleeps the calling thread for
     * one second before choosing what to do next.
     */
    @Override
    public final void disconnectedRemoteDevice() {
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusText.setText("已断开");

        activity.leadStatusText.setText("---");
        activity.leadStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        activity.powerText.setText("---");
        activity.powerText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // holterStarted is set by sendHolterCmdResult. When it is true, the wait dialog closes and
        // ShowStartedToastRunnable shows a notice that later finishes the activity. Otherwise the
        // disconnected dialog is shown only when scanFailedDialog exists and is not showing.
        if (activity.holterStarted) {
            if (activity.holterWaitDialog != null && activity.holterWaitDialog.isShowing()) {
                activity.holterWaitDialog.dismiss();
            }

            activity.runOnUiThread(new ShowStartedToastRunnable(this));
        } else if (activity.scanFailedDialog != null && !activity.scanFailedDialog.isShowing()) {
            activity.disconnectedDialog.show();
        }
    }

    @Override
    public final void getVersionFailed() {
        // A new dialog is built on each call, and FinishOnYesListener receives it together with
        // this callback.
        SelfDialogs selfDialogs = new SelfDialogs(this.activity, false, "#03C874");
        selfDialogs.setNotice(false, null);
        selfDialogs.setMessageText("获取版本号失败");
        selfDialogs.setYesButton("我知道了", new FinishOnYesListener(this, selfDialogs));
        selfDialogs.show();
    }

    @Override
    public final void bluetoothOn() {

    }

    @Override
    public final void bluetoothOff() {

    }

    @Override
    public final void bluetoothOning() {
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusText.setText("蓝牙打开");
    }

    @Override
    public final void bluetoothOffing() {
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activity.bluetoothStatusText.setText("蓝牙关闭");
    }

    /**
     * Only codes 1, 8 and 10 act, and any other code is ignored. Code 1 shows scanFailedDialog
     * only when disconnectedDialog and promptDialog both exist and are hidden. Code 8 shows it
     * unless it is already up. Code 10 shows disconnectedDialog, and only in operation mode 5.
     * Each branch skips showing while the activity is finishing.
     */
    @Override
    public final void discoveryFinish(int what) {
        if (what == 1) {
            if (activity.disconnectedDialog != null && !activity.disconnectedDialog.isShowing() && activity.promptDialog != null && !activity.promptDialog.isShowing()) {
                if (!activity.isFinishing()) {
                    activity.scanFailedDialog.show();
                }
            }
        } else if (what == 8) {
            if (!activity.isFinishing() && !activity.scanFailedDialog.isShowing()) {
                activity.scanFailedDialog.show();
            }
        } else if (what == 10 && !activity.isFinishing() && !activity.disconnectedDialog.isShowing()) {
            if (activity.operationMode == 5) {
                activity.disconnectedDialog.show();
            }
        }
    }

    /**
     * holterStarted is what disconnectedRemoteDevice later checks to choose its follow-up. Success
     * posts DeviceVersionCheckTask and failure posts StartFailedDialogTask, both on the UI thread.
     */
    @Override
    public final void sendHolterCmdResult(boolean success) {
        Log.i("blb", "holter result:" + success);
        if (success) {
            activity.holterStarted = true;
            activity.runOnUiThread(new DeviceVersionCheckTask(this));
        } else {
            activity.holterStarted = false;
            activity.runOnUiThread(new StartFailedDialogTask(this));
        }
    }

    /**
     * Matching is exact and case-sensitive, and a null name counts as no match because equals is
     * called on the literal. The model name and hardware version are then passed to
     * SetInfoVisibilityTask on the UI thread.
     */
    @Override
    public final void getRemoteDeviceInfo(byte b, String modelName, float hardwareVersion) {
        if ("DB500".equals(modelName)) {
            activity.deviceConfig.setDb500(true);
        } else {
            activity.deviceConfig.setDb500(false);
        }

        activity.runOnUiThread(new SetInfoVisibilityTask(this, modelName, hardwareVersion));
    }

    @Override
    public final void holterMemberInfo(HolterInfo holterInfo) {

        // Acts only in operation mode 2.
        if (this.activity.operationMode == 2) {
            String holterTag = PrefsStore.getString(this.activity, "HolterTag", "1");

            // Any tag other than "0" takes this branch, including the default "1" for an unset
            // key. HolterDialogRunnable and HolterExitRunnable2 write "1" before finishing.
            if (!holterTag.equals("0")) {
                if (this.activity.holterResultDialog != null && this.activity.holterResultDialog.isShowing()) {
                    if (this.activity.holterResultDialog == null || !this.activity.holterResultDialog.isShowing()) {
                        Intent intent = new Intent("com.dallatec.collect_holter.result");
                        intent.putExtra("com.dallatec.collect_holter.result", "1");
                        this.activity.sendBroadcast(intent);

                        this.activity.holterResultDialog = new SelfDialogs(this.activity, false, "#03C874");
                        this.activity.holterResultDialog.setNotice(false, null);
                        this.activity.holterResultDialog.setMessageText("动态心电已启动");
                        this.activity.holterResultDialog.setYesButton("我知道了", new HolterDialogYesListener(this));

                        if (!this.activity.isFinishing()) {
                            this.activity.holterResultDialog.show();
                        }
                    }
                } else {
                    // With no result dialog showing, this broadcasts the result action with extra
                    // "1" under the same key. It then replaces holterResultDialog with a fresh
                    // dialog whose yes button goes through HolterExitYesListener2, which later
                    // cancels it.
                    Intent intent = new Intent("com.dallatec.collect_holter.result");
                    intent.putExtra("com.dallatec.collect_holter.result", "1");
                    this.activity.sendBroadcast(intent);

                    this.activity.holterResultDialog = new SelfDialogs(this.activity, false, "#03C874");
                    this.activity.holterResultDialog.setNotice(false, null);
                    this.activity.holterResultDialog.setMessageText("动态心电已启动");
                    this.activity.holterResultDialog.setYesButton("我知道了", new HolterExitYesListener2(this));

                    if (!this.activity.isFinishing()) {
                        this.activity.holterResultDialog.show();
                    }
                }
            } else if (AppBluetoothMsg.mCurrentVersionDetails == null || !AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")) {
                // Reached when the tag is "0" and the device version string is null or anything
                // other than "2.18". A failure dialog is shown, and its yes button goes to
                // HolterTagFinishListener.
                SelfDialogs selfDialogs = new SelfDialogs(this.activity, false, "#03C874");
                selfDialogs.setMessageText("动态心电启动失败");
                selfDialogs.setNotice(false, "请更换设备，或联系客服 400-000-0000 购买新的设备。");
                selfDialogs.setYesButton("我知道了", new HolterTagFinishListener(this, selfDialogs));

                if (!this.activity.isFinishing()) {
                    selfDialogs.show();
                }
            } else if (this.activity.holterResultDialog == null || !this.activity.holterResultDialog.isShowing()) {
                // When the tag is "0", the version is "2.18" and no result dialog is showing, this
                // sends the same broadcast and shows the same dialog, but the yes button uses
                // HolterDialogRunnable1.
                Intent intent = new Intent("com.dallatec.collect_holter.result");
                intent.putExtra("com.dallatec.collect_holter.result", "1");
                this.activity.sendBroadcast(intent);

                this.activity.holterResultDialog = new SelfDialogs(this.activity, false, "#03C874");
                this.activity.holterResultDialog.setNotice(false, null);
                this.activity.holterResultDialog.setMessageText("动态心电已启动");
                this.activity.holterResultDialog.setYesButton("我知道了", new HolterDialogRunnable1(this));

                if (!this.activity.isFinishing()) {
                    this.activity.holterResultDialog.show();
                }
            }
        }
    }
}
