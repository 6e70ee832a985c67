/*
 * Turns device events from the InteractMonitorData base class into screen, voice and dialog
 * updates on EcgCollectingActivity2. Each callback reads or writes the activity's package-visible
 * fields directly: dialogs, text views, countdown timers, holterMode, packageIndex, leadNormal and
 * powerLevel. The activity and this class therefore share that state. Work that runs elsewhere is
 * wrapped in small Runnables: LoadPairTask goes to the activity's backgroundHandler,
 * FetchNetworkTimeTask runs on a new thread, and the holter and saved-data tasks are posted with
 * runOnUiThread. A saved recording flows from binFileIsAlreadySave into one ECGData object that
 * both the network time thread and the UI task receive.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;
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

final class EcgCollectCallback2 extends InteractMonitorData {
    final EcgCollectingActivity2 activity;

    // 回调的构造函数
    EcgCollectCallback2(EcgCollectingActivity2 ecgCollectingActivity2, Activity activity, int seqId, boolean holterStatus, int leadCount, String machineCode, List holterData, int slaveAddress) {
        // Forwards the constructor arguments to the base class, adding the fixed values 1 and 12
        // in the positions shown.
        super(activity, seqId, holterStatus, leadCount, 1, machineCode, holterData, slaveAddress, 12);
        // The typed reference is kept because the base class receives only a plain Activity, while
        // every callback here needs EcgCollectingActivity2's fields.
        this.activity = ecgCollectingActivity2;
    }

    @Override
    public final void getVersionFailed() {
        // Builds a dialog whose only configured button is yes. That button is handled by
        // TryAgainOnYes, which is given both this callback and the dialog.
        SelfDialogs selfDialogs = new SelfDialogs(this.activity, false, "");
        selfDialogs.setNotice(false, null);
        selfDialogs.setMessageText("获取版本号失败");
        selfDialogs.setYesButton("", new TryAgainOnYes(this, selfDialogs));
        selfDialogs.show();
    }

    /**
     * Left empty; the Bluetooth icon is driven by the transitional bluetoothOffing and
     * bluetoothOning callbacks instead.
     */
    @Override
    public final void bluetoothOn() {
    }

    @Override
    public final void bluetoothOff() {
    }

    @Override
    public final void bluetoothOffing() {
        // 如果用户已经开启了提示音
        if (ECGGlobalSettings.isEcgcollectvoice()) {
            // A voiceState of 0 or more stops any current utterance so the disconnect notice plays
            // at once. A value of -1 speaks only when nothing is playing. Any other negative value
            // stays silent.
            if (this.activity.voiceState >= 0) {
                this.activity.textToSpeech.stop();
                this.activity.speak("心电采集仪断开");
            } else if (this.activity.voiceState == -1 && !this.activity.textToSpeech.isSpeaking()) {
                this.activity.speak("心电采集仪断开");
            }
        }

        // 设置蓝牙图标为关闭图标
        Drawable iconStatus = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(iconStatus, null, null, null);
        this.activity.bluetoothStatusText.setText("");

        // The countdown is cancelled only when voiceState is non-negative and both leftTimeTimer
        // and leftTimeTimerTask exist; otherwise it keeps running after the disconnect.
        if (this.activity.voiceState >= 0) {
            if ((this.activity.leftTimeTimer != null) && (this.activity.leftTimeTimerTask != null)) {
                this.activity.leftTimeTimer.cancel();
                this.activity.leftTimeTimerTask.cancel();
            }
        }
    }

    @Override
    public final void bluetoothOning() {
        // 设置蓝牙图标为正在打开图标
        Drawable iconStatus = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(iconStatus, null, null, null);
        this.activity.bluetoothStatusText.setText("");
    }

    @Override
    public final void discoveryFinish(int discoveryResult) {
        // 未连接上设备时提示用户
        if (discoveryResult == 1) {
            // The not-connected dialog appears only when four conditions all hold: the
            // disconnected and warning dialogs both exist and are hidden, the activity is not
            // destroyed, and no submit dialog is showing. If either of the first two dialogs is
            // null, nothing is shown and nothing is spoken.
            if (this.activity.disconnectedDialog != null && !this.activity.disconnectedDialog.isShowing()) {
                if (this.activity.warningDialog != null && !this.activity.warningDialog.isShowing()) {
                    if (!this.activity.isDestroyed() && (this.activity.submitDialog == null || (this.activity.submitDialog != null && !this.activity.submitDialog.isShowing()))) {
                        if (ECGGlobalSettings.isEcgcollectvoice() && !this.activity.textToSpeech.isSpeaking()) {
                            this.activity.speak("未连接上心电采集仪");
                        }
                        this.activity.notConnectedDialog.show();
                    }
                }
            }
        } else {
            // Any other discovery result hands control back to the activity.
            this.activity.handleDiscoveryFinished();
        }
    }

    @Override
    public final void sendHolterCmdResult(boolean result) {
        Log.i("", "holter result:" + result);
        if (result) {
            // holterMode is written before the UI runnable is posted, so that runnable and a later
            // disconnectedRemoteDevice both see the new mode.
            this.activity.holterMode = true;
            this.activity.runOnUiThread(new HolterEcgCollectOnYes(this));
            return;
        }
        this.activity.holterMode = false;
        this.activity.runOnUiThread(new HolterEcgCollectOnOther(this));
    }

    @Override
    public final void connectedSuccess() {
        this.activity.onConnectedSuccess();
    }

    @Override
    public final void heartRateChangeCallBack(int heart_r) {
        Log.v("hateChangeCallBac", String.valueOf(heart_r));
        // A reading of -1 is ignored and the previous value stays on screen. Readings above 310 or
        // below 20 show "--" instead of a number, for example 311 or 19.
        if (heart_r != -1) {
            if (heart_r > 310 || heart_r < 20) {
                this.activity.heartRateText.setText("--");
                return;
            }
            // Readings from 60 to 100 inclusive use the ecg_lv icon; anything else in range uses
            // ecg_hong. For example, 59 and 101 give ecg_hong, while 60 and 100 give ecg_lv. Both
            // paths animate the heart icon.
            if (heart_r > 100 || heart_r < 60) {
                this.activity.aVRStartXAlt2.setImageResource(R.drawable.ecg_hong);
                this.activity.animateHeartIcon();
                this.activity.heartRateText.setText(String.valueOf(heart_r));
                this.activity.heartRateText.setTextColor(Color.parseColor(""));
            } else {
                this.activity.aVRStartXAlt2.setImageResource(R.drawable.ecg_lv);
                this.activity.animateHeartIcon();
                this.activity.heartRateText.setText(String.valueOf(heart_r));
                this.activity.heartRateText.setTextColor(Color.parseColor(""));
            }
            this.activity.heartRateText.setText(String.valueOf(heart_r));
        }
    }

    @Override
    public final void refreshPower_LeadFall(int key, int[] leadFalls) {
        String lead_status_name;
        Drawable drawable;
        TextView textView;
        // The raw level is stored even outside 0..4. In that case no branch below matches, and the
        // power icon and text keep their previous state.
        this.activity.powerLevel = key;
        int i;
        int leadFall;

        if (key == 0) {
            drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            this.activity.powerText.setText("");
        } else if (key == 1) {
            drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
            this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            this.activity.powerText.setText("");
        } else if (key == 2) {
            drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            this.activity.powerText.setText("");
        } else if (key == 3) {
            drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            this.activity.powerText.setText("");
        } else if (key == 4) {
            drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            this.activity.powerText.setText("");
        }

        String result_status_name;
        // 解析导联脱落状态数据
        for (i = 0, lead_status_name = new String(""); i < leadFalls.length; i++) {
            leadFall = leadFalls[i];
            if (leadFall == 1) {
                // 1表示 不好, 0表示 好
                switch (i) {
                    case 0:
                        result_status_name = lead_status_name + "1,";
                        break;
                    case 1:
                        result_status_name = lead_status_name + "2,";
                        break;
                    case 2:
                        result_status_name = lead_status_name + "";
                        break;
                    case 3:
                        result_status_name = lead_status_name + "";
                        break;
                    case 4:
                        result_status_name = lead_status_name + "";
                        break;
                    case 5:
                        result_status_name = lead_status_name + "";
                        break;
                    case 6:
                        result_status_name = lead_status_name + "";
                        break;
                    case 7:
                        result_status_name = lead_status_name + "";
                        break;
                    default:
                        result_status_name = lead_status_name;
                        break;
                }
                lead_status_name = result_status_name;
            }
        }

        // leadNormal is the flag the activity keeps for this state. It is set true in this branch
        // and false in the other, and the chosen drawable is applied after both branches.
        if (!(lead_status_name != null && lead_status_name.length() != 0)) {
            // 此种情况表示lead为正常状态，0为正常，为皆好
            ((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setText("");
            ((TextView) this.activity.findViewById(R.id.lead_fall_status)).setText("");
            drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
            this.activity.leadNormal = true;
            lead_status_name = "";
        } else {
            // 此处为lead状态为有错误状态
            lead_status_name.substring(0, lead_status_name.length() - 1);

            String top_name = "";
            String bottom_name = "";
            // 遍历各导联的状态
            for (leadFall = 0; leadFall < 8; leadFall++) {
                if (leadFall == 0) {
                    if (leadFalls[leadFall] == 1) {
                        top_name = top_name + "";
                    }
                }
                if (leadFall == 1) {
                    if (leadFalls[leadFall] == 1) {
                        if (top_name != null && top_name.length() != 0) {
                            top_name = top_name + "";
                        } else {
                            top_name = top_name + "";
                        }
                    }
                }
                if (leadFall == 2) {
                    if (leadFalls[leadFall] == 1) {
                        bottom_name = bottom_name + "";
                    }
                }
                if (leadFall == 3) {
                    if (leadFalls[leadFall] == 1) {
                        if (bottom_name.equals("")) {
                            bottom_name = bottom_name + "";
                        } else {
                            bottom_name = bottom_name + "";
                        }
                    }
                }
                if (leadFall == 4) {
                    if (leadFalls[leadFall] == 1) {
                        if (bottom_name.equals("")) {
                            bottom_name = bottom_name + "";
                        } else {
                            bottom_name = bottom_name + "";
                        }
                    }
                }
                if (leadFall == 5) {
                    if (leadFalls[leadFall] == 1) {
                        if (bottom_name.equals("")) {
                            bottom_name = bottom_name + "";
                        } else {
                            bottom_name = bottom_name + "";
                        }
                    }
                }
                if (leadFall == 6) {
                    if (leadFalls[leadFall] == 1) {
                        if (bottom_name.equals("")) {
                            bottom_name = bottom_name + "";
                        } else {
                            bottom_name = bottom_name + "";
                        }
                    }
                }
                if (leadFall == 7) {
                    if (leadFalls[leadFall] == 1) {
                        if (bottom_name.equals("")) {
                            bottom_name = bottom_name + "";
                        } else {
                            bottom_name = bottom_name + "";
                        }
                    }
                }
            }
            top_name = top_name + "";
            bottom_name = bottom_name + "";
            if (top_name.equals("")) {
                textView = (TextView) this.activity.findViewById(R.id.lead_fall_status_up);
                textView.setText("");
            } else {
                textView = (TextView) this.activity.findViewById(R.id.lead_fall_status_up);
                textView.setText(top_name);
            }

            if (bottom_name.equals("")) {
                textView = (TextView) this.activity.findViewById(R.id.lead_fall_status);
                textView.setText("");
            } else {
                textView = (TextView) this.activity.findViewById(R.id.lead_fall_status);
                textView.setText(bottom_name);
            }

            drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
            this.activity.leadNormal = false;
            lead_status_name = "";
        }

        // Whichever drawable the branch above picked becomes the lead status icon on
        // leadIIBaseYAlt.
        this.activity.leadIIBaseYAlt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.activity.leadIIBaseYAlt.setText(lead_status_name);

    }

    @Override
    public final void binFileIsAlreadySave(boolean isFileExist, String file_name, String file_path, int file_type) {
        // When the device reports the file as missing, no record is built and only a log line is
        // written.
        if (isFileExist) {
            String app_mac = "";
            String hardversion = "";
            String device_brand;
            String device_model;
            String system_version;
            String collect_date;
            ECGData ecgData;
            // LoadPairTask is only queued here. The ECGData built below therefore takes leadIBaseY
            // and leadIStartX as they stand at construction, with no wait for this task to finish.
            this.activity.backgroundHandler.post(new LoadPairTask(this));

            // The device MAC and firmware version are filled only in collect mode; otherwise both
            // keep their initial values.
            if (ECGGlobalSettings.getCollectMode()) {
                app_mac = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
                hardversion = hardversion + AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion();
            }
            device_brand = "" + Build.BRAND;
            device_model = "" + Build.MODEL;
            system_version = "" + Build.VERSION.SDK_INT;

            // collect_date is the local clock at save time. The exam time set below may differ
            // when network time is used.
            collect_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            ecgData = new ECGData(file_name, file_path, System.currentTimeMillis(), app_mac, hardversion, device_brand, device_model, "1.5.4", this.activity.getPackageName(), system_version, this.activity.leadIBaseY, this.activity.leadIStartX, EcgCollectingActivity2.getCollectInfo(this.activity) + "", String.valueOf(file_type), collect_date);
            // 有网络时用网络时间作为检查时间，否则使用本地时间
            if (ProjectUtil.isNetworkAvailable(this.activity)) {
                // The network thread and ShowSavedDataTask share this ECGData instance. Nothing
                // here waits for the thread, so the exam time can be filled after the UI task has
                // run.
                new Thread(new FetchNetworkTimeTask(this, ecgData)).start();
            } else {
                // 在此情况下，我们不用启动线程去进行同步本地时间
                ecgData.setExamTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            this.activity.runOnUiThread(new ShowSavedDataTask(this, ecgData, file_type));
            Log.i("", "file name:" + file_name + ", absPath:" + file_path + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" + this.activity.fileSourceType + ", " + file_type);
            return;
        }
        Log.i("", "file not exist:");
    }

    @Override
    public final void connectedRemoteDevice() {
        // connectedMac is saved first because the broadcast below reads it.
        this.activity.connectedMac = getRemoteDeviceMac();
        Drawable iconStatus = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(iconStatus, null, null, null);
        this.activity.bluetoothStatusText.setText("");

        // Announces the connection to other components. The MAC goes under ecg_connected_mac, and
        // the send time in milliseconds, as a string, goes under ecg_send_broadcast_time.
        Intent intent = new Intent("ecg.knx.remote.connected.macAddress").putExtra("ecg_connected_mac", this.activity.connectedMac);
        String stringBuffer = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
        this.activity.sendBroadcast(intent.putExtra("ecg_send_broadcast_time", stringBuffer));

        // The package counter restarts at 0 for each connection, before onDeviceConnected runs, so
        // the thresholds in totalPackageIndex start over.
        this.activity.packageIndex = 0;
        this.activity.onDeviceConnected();
    }

    @Override
    public final void disconnectedRemoteDevice() {
        Drawable iconBlueStatus = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(iconBlueStatus, null, null, null);
        this.activity.bluetoothStatusText.setText("");
        // Lead and power readouts are blanked to "---" with no icon until the next refresh.
        this.activity.leadIIBaseYAlt.setText("---");
        this.activity.leadIIBaseYAlt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.activity.powerText.setText("---");

        this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        try {
            // Blocks the calling thread for one second before deciding which notice to give.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // In holter mode, HolterDisconnectTask handles the UI, and none of the voice, dialog or
        // timer steps below run.
        if (this.activity.holterMode) {
            this.activity.runOnUiThread(new HolterDisconnectTask(this));
            return;
        }
        // Nothing further happens while the not-connected dialog is showing or is null.
        if (this.activity.notConnectedDialog != null && !this.activity.notConnectedDialog.isShowing()) {
            if (ECGGlobalSettings.isEcgcollectvoice()) {
                // Uses the same voice rules as bluetoothOffing.
                if (this.activity.voiceState >= 0) {
                    this.activity.textToSpeech.stop();
                    this.activity.speak("心电采集仪断开");
                } else if (this.activity.voiceState == -1 && !this.activity.textToSpeech.isSpeaking()) {
                    this.activity.speak("心电采集仪断开");
                }
            }
            // The disconnected dialog is shown only when a warning dialog exists and is hidden.
            if (!(this.activity.warningDialog == null || this.activity.warningDialog.isShowing())) {
                this.activity.disconnectedDialog.show();
            }
            if (this.activity.voiceState >= 0 && this.activity.leftTimeTimer != null && this.activity.leftTimeTimerTask != null) {
                this.activity.leftTimeTimer.cancel();
                this.activity.leftTimeTimerTask.cancel();
            }
        }
    }

    @Override
    public final void totalPackageIndex(int totalPackageIndex) {
        this.activity.packageIndex = totalPackageIndex;
        // The controls unlock once five packages have arrived since connectedRemoteDevice reset
        // the counter.
        if (totalPackageIndex >= 5) {
            this.activity.stopButton.setEnabled(true);
            // buttonsEnabled flips from false to true here, so the back button is enabled only on
            // the first qualifying call.
            if (!this.activity.buttonsEnabled) {
                this.activity.backButton.setEnabled(true);
                this.activity.buttonsEnabled = !this.activity.buttonsEnabled;
            }
            // Progress is shown only for file source types 6 and 8 while progressView is visible.
            // The packages received since startPackageIndex are passed as the seconds value.
            if (this.activity.progressView.getVisibility() == View.VISIBLE && (this.activity.fileSourceType == 6 || this.activity.fileSourceType == 8)) {
                this.activity.showCollectProgress(EcgCollectingActivity2.formatSecondsToTime(((long) totalPackageIndex) - this.activity.startPackageIndex));
                // 数据包数量达到上限后自动停止采集
                if (((long) totalPackageIndex) - this.activity.startPackageIndex > 9600L) {
                    // For example, with startPackageIndex 100, a total of 9700 gives 9600 and
                    // collection continues. A total of 9701 gives 9601 and fires the stop button's
                    // click handler as if it were tapped.
                    this.activity.stopButton.performClick();
                }
            }
        }
    }

    @Override
    public final void holterMemberInfo(HolterInfo holterInfo) {
    }

    @Override
    public final void refreshExtraLeftTime(int extraLeftTime) {
        // Negative counts are ignored entirely.
        if (extraLeftTime >= 0) {
            if (extraLeftTime == 1) {
                // The finish message is spoken at most once. speakFinishPending is cleared only
                // after speaking, which happens only when voice is on, v1StartX is "0" and nothing
                // else is playing. Otherwise the flag stays set.
                if (this.activity.speakFinishPending) {
                    if (ECGGlobalSettings.isEcgcollectvoice()) {
                        if (this.activity.v1StartX.equals("0") && !this.activity.textToSpeech.isSpeaking()) {
                            this.activity.speak("心电采集完毕");
                            this.activity.speakFinishPending = false;
                        }
                    }
                }
            }

            // 采集结束时关闭采集中的对话框
            if (extraLeftTime == 1) {
                // The collecting dialog closes under the same voice and v1StartX conditions,
                // whether or not the message was just spoken.
                if (ECGGlobalSettings.isEcgcollectvoice()) {
                    if (this.activity.v1StartX.equals("0")) {
                        if (this.activity.collectingDialog != null && this.activity.collectingDialog.isShowing()) {
                            this.activity.collectingDialog.dismiss();
                        }
                    }
                }
            }

            // 更新提示信息
            if (this.activity.leftTimeText != null) {
                SpannableString ss = new SpannableString("正在采集，还剩 " + extraLeftTime + "");
                // The enlarged coloured span starts at index 7, the space after the prefix, and is
                // one character wider when the count has two or more digits.
                if (extraLeftTime >= 10) {
                    ss.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 7, 11, 17);
                } else {
                    ss.setSpan(new RelativeSizeSpan(1.5f), 7, 10, 17);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 7, 10, 17);
                }
                this.activity.leftTimeText.setText(ss);

                // 更新已采集时间
                if (this.activity.collectTimeMode.equals("0")) {
                    this.activity.aVLStartXAlt2.setText(EcgCollectingActivity2.buildTimeText("" + (15 - extraLeftTime), ""));
                } else {
                    this.activity.aVLStartXAlt2.setText(EcgCollectingActivity2.buildTimeText("" + (8 - extraLeftTime), ""));
                }
            }
        }
    }

}
