/*
 * Turns monitor events from the InteractMonitorData base into updates of one
 * xEcgCollectingActivity, covering Bluetooth and connection status, battery level, lead-off
 * labels, heart rate, the countdown and elapsed collection time. It reads and writes the
 * activity's fields directly (status TextViews, packageIndex, holterStarted, fileSourceType,
 * powerLevel, leadNormal), so every field it touches is state shared with that activity. When a
 * recording file is saved it builds an ECGData record and starts a location refresh and a network
 * time lookup. Depending on the observer mode, it then either opens playback or queues the record.
 * Holter command results and disconnections during a Holter recording end in a notice dialog whose
 * delayed dismisser finishes the activity.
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
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.utils.ProjectUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class CollectMonitorCallback extends InteractMonitorData {
    /**
     * Activity whose views and fields every callback below updates; it is set once in the
     * constructor.
     */
    final xEcgCollectingActivity activity;

    CollectMonitorCallback(xEcgCollectingActivity collectingActivity, Activity hostActivity, int mode, boolean flag, int value, String text, List items) {
        // Passes the host activity and the caller's mode, flag, value, text and items to the base
        // class, with the remaining arguments fixed at 1, 1 and 12.
        super(hostActivity, mode, flag, value, 1, text, items, 1, 12);
        activity = collectingActivity;
    }

    /**
     * Runs when the monitor reports a saved recording file; when saved is false it only logs.
     */
    @Override
    public final void binFileIsAlreadySave(boolean saved, String fileName, String absPath, int sourceType) {
        if(saved) {
            // Refreshes latitude and longitude later on the main handler, while the ECGData below
            // is built right away with whatever coordinates the activity already holds.
            this.activity.mainHandler.post(new ServerInfoTask(this));
            String targetMac = "";
            String deviceVersion = "";
            // Device MAC and firmware version are filled only in collect mode; otherwise both stay
            // empty strings.
            if(ECGGlobalSettings.getCollectMode()) {
                targetMac = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
                deviceVersion = AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion()+"";
            }

            // The record starts with the local time at save as a formatted timestamp; the branch
            // below may replace its exam time.
            ECGData ecgData = new ECGData(fileName, absPath, System.currentTimeMillis(), targetMac, deviceVersion, Build.BRAND+"", Build.MODEL+"", "1.5.4", this.activity.getPackageName(), "Android"+Build.VERSION.RELEASE, this.activity.latitude, this.activity.longitude, "" + xEcgCollectingActivity.getUserId(this.activity), String.valueOf(sourceType), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            if(ProjectUtil.isNetworkAvailable(this.activity)) {
                // NetworkTimeSync overwrites the exam time on this same ECGData object from a
                // server date, on its own thread because it opens a network connection.
                new Thread(new NetworkTimeSync(this, ecgData)).start();
            }
            else {
                ecgData.setExamTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }

            // Observer mode "1" opens playback for this record, and "0" keeps it in ecgDataList
            // and updates the countdown UI; any other value does neither.
            if("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                Intent playbackIntent = new Intent(this.activity, EcgPlaybackActivity.class);
                playbackIntent.putExtra("ecg_source_obj", ecgData);
                playbackIntent.putExtra("isuploadactivity", true);
                this.activity.startActivity(playbackIntent);
            }
            else if("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                this.activity.ecgDataList.add(ecgData);
                // FileSavedUiUpdate maps sourceType onto the activity's fileSourceType (0 stays 0,
                // 1 becomes 3).
                this.activity.runOnUiThread(new FileSavedUiUpdate(this, sourceType));
            }

            Log.i("blb", "file name:" + fileName + ", absPath:" + absPath + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" + this.activity.fileSourceType + ", " + sourceType);
            return;
        }

        Log.i("blb", "file not exist:");
    }

    @Override
    public final void bluetoothOff() {
    }

    /**
     * Shows the Bluetooth-off icon and label while the adapter is turning off; bluetoothOff itself
     * does nothing.
     */
    @Override
    public final void bluetoothOffing() {
        Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.activity.bluetoothStatusText.setText("蓝牙关闭");
    }

    @Override
    public final void bluetoothOn() {
    }

    /**
     * Shows the scanning icon and the Bluetooth-on label while the adapter is turning on;
     * bluetoothOn itself does nothing.
     */
    @Override
    public final void bluetoothOning() {
        Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.activity.bluetoothStatusText.setText("蓝牙打开");
    }

    /**
     * Records the peer MAC, marks the status as connected, and broadcasts the MAC together with
     * the current time in milliseconds as a string.
     */
    @Override
    public final void connectedRemoteDevice() {
        this.activity.remoteMac = this.getRemoteDeviceMac();
        Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.activity.bluetoothStatusText.setText("已连接");
        this.activity.sendBroadcast(new Intent("ecg.knx.remote.connected.macAddress").putExtra("ecg_connected_mac", this.activity.remoteMac).putExtra("ecg_send_broadcast_time", System.currentTimeMillis() + ""));
        // The package count restarts at zero for the new connection before refreshCollectState
        // reads the activity's state.
        this.activity.packageIndex = 0;
        this.activity.refreshCollectState();
    }

    @Override
    public final void connectedSuccess() {
        this.activity.onDeviceConnected();
    }

    /**
     * Only result 1 shows the discovery dialog; other results are ignored.
     */
    @Override
    public final void discoveryFinish(int result) {
        if(result == 1) {
            this.activity.discoveryDialog.show();
        }
    }

    /**
     * Resets the Bluetooth, lead and power views to placeholders. After a one-second pause it
     * shows either the Holter notice, which finishes the activity, or the disconnect dialog.
     */
    @Override
    public final void disconnectedRemoteDevice() {
        Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        this.activity.bluetoothStatusText.setText("已断开");
        this.activity.leadStatusText.setText("---");
        this.activity.leadStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.activity.powerText.setText("---");
        this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        try {
            // Blocks the calling thread for one second; an interrupt only prints the trace, and
            // the method carries on.
            Thread.sleep(1000L);
        }
        catch(InterruptedException e) {
            e.printStackTrace();
        }

        // While a Holter recording is running, the notice and delayed finish take the place of the
        // disconnect dialog.
        if(this.activity.holterStarted) {
            this.activity.runOnUiThread(new HolterStartedDialogTask(this));
            return;
        }

        this.activity.disconnectDialog.show();
    }

    @Override
    public final void getVersionFailed() {
    }

    @Override
    public final void heartRateChangeCallBack(int heartRate) {
        // Shows the rate with a bpm suffix; for example, 72 becomes "72bpm".
        TextView heartRateView = this.activity.heartRateText;
        StringBuilder builder = new StringBuilder();
        builder.append(heartRate);
        builder.append("bpm");
        heartRateView.setText(builder.toString());
    }

    @Override
    public final void holterMemberInfo(HolterInfo info) {
    }

    @Override
    public final void refreshExtraLeftTime(int leftTime) {
        // Negative values, or a missing leftTimeText, leave the view unchanged.
        if(leftTime >= 0 && this.activity.leftTimeText != null) {
            SpannableString text = new SpannableString("正在采集，还剩 " + leftTime + " S结束");
            // The prefix is eight characters, so index 7 is the space before the number. For 25
            // the range 7–11 styles " 25 "; for 5 the range 7–10 styles " 5 ".
            if(leftTime >= 10) {
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                text.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
            }
            else {
                text.setSpan(new RelativeSizeSpan(1.5f), 7, 10, 17);
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 10, 17);
            }

            this.activity.leftTimeText.setText(text);
        }
    }

    /**
     * Power levels 0 to 4 choose an icon and label from empty to full; other values are still
     * stored in powerLevel but leave the power view as it was.
     */
    @Override
    public final void refreshPower_LeadFall(int power, int[] leadStates) {
        Drawable powerDrawable;
        Drawable statusDrawable;
        String statusText;
        this.activity.powerLevel = power;
        if(power == 0) {
            powerDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(powerDrawable, null, null, null);
            this.activity.powerText.setText("没电");
        }
        else if(power == 1) {
            powerDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
            this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(powerDrawable, null, null, null);
            this.activity.powerText.setText("低电量");
        }
        else if(power == 2) {
            powerDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(powerDrawable, null, null, null);
            this.activity.powerText.setText("中电量");
        }
        else if(power == 3) {
            powerDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(powerDrawable, null, null, null);
            this.activity.powerText.setText("高电量");
        }
        else if(power == 4) {
            powerDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            this.activity.powerText.setCompoundDrawablesWithIntrinsicBounds(powerDrawable, null, null, null);
            this.activity.powerText.setText("满电量");
        }

        // Collect the names of all leads reported as fallen off (state 1)
        String fallenLeads = new String("");
        // Builds a comma-terminated list for indices 0–7 (1, 2, V1–V6); any entries past index 7
        // are skipped.
        for(int index = 0; index < leadStates.length; ++index) {
            if(leadStates[index] == 1) {
                switch(index) {
                    case 0: {
                        fallenLeads = fallenLeads + "1,";
                        break;
                    }
                    case 1: {
                        fallenLeads = fallenLeads + "2,";
                        break;
                    }
                    case 2: {
                        fallenLeads = fallenLeads + "V1,";
                        break;
                    }
                    case 3: {
                        fallenLeads = fallenLeads + "V2,";
                        break;
                    }
                    case 4: {
                        fallenLeads = fallenLeads + "V3,";
                        break;
                    }
                    case 5: {
                        fallenLeads = fallenLeads + "V4,";
                        break;
                    }
                    case 6: {
                        fallenLeads = fallenLeads + "V5,";
                        break;
                    }
                    case 7: {
                        fallenLeads = fallenLeads + "V6,";
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }

        // Any flagged lead among indices 0–7 makes the list non-empty and takes the abnormal
        // branch.
        if(fallenLeads != null & fallenLeads.length() != 0) {
            fallenLeads.substring(0, fallenLeads.length() - 1);
            String chestLeads = "胸导";
            String limbLeads = "";
            // Reads indices 0–7 directly, so leadStates must hold at least eight entries here.
            // Indices 0 and 1 build the limb text, and 2–7 build the chest text after its fixed
            // prefix, with commas only between items. For example, {1,0,1,0,1,0,0,0} gives limb
            // 肢导左上 and chest 胸导V1,V3 before the suffix is added.
            for(int index = 0; index < 8; ++index) {
                if(index == 0 && leadStates[index] == 1) {
                    limbLeads = "肢导左上";
                }

                if(index == 1 && leadStates[index] == 1) {
                    if(limbLeads != null && limbLeads.length() != 0) {
                        limbLeads += ",肢导左下";
                    }
                    else {
                        limbLeads += "肢导左下";
                    }
                }

                if(index == 2 && leadStates[index] == 1) {
                    chestLeads += "V1";
                }

                if(index == 3 && leadStates[index] == 1) {
                    if(chestLeads.equals("胸导")) {
                        chestLeads += "V2";
                    }
                    else {
                        chestLeads += ",V2";
                    }
                }

                if(index == 4 && leadStates[index] == 1) {
                    if(chestLeads.equals("胸导")) {
                        chestLeads += "V3";
                    }
                    else {
                        chestLeads += ",V3";
                    }
                }

                if(index == 5 && leadStates[index] == 1) {
                    if(chestLeads.equals("胸导")) {
                        chestLeads += "V4";
                    }
                    else {
                        chestLeads += ",V4";
                    }
                }

                if(index == 6 && leadStates[index] == 1) {
                    if(chestLeads.equals("胸导")) {
                        chestLeads += "V5";
                    }
                    else {
                        chestLeads += ",V5";
                    }
                }

                if(index == 7 && leadStates[index] == 1) {
                    if(chestLeads.equals("胸导")) {
                        chestLeads += "V6";
                    }
                    else {
                        chestLeads += ",V6";
                    }
                }
            }

            chestLeads += "导联脱落";
            limbLeads += "导联脱落";
            // A value equal to the bare suffix means no limb lead was flagged, so the upper view
            // is cleared instead of showing the suffix alone.
            if(limbLeads.equals("导联脱落")) {
                ((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setText("");
            }
            else {
                ((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setText(limbLeads);
            }

            // Same check for the chest text: only the prefix plus suffix means no chest lead was
            // flagged.
            if(chestLeads.equals("胸导导联脱落")) {
                ((TextView) this.activity.findViewById(R.id.lead_fall_status)).setText("");
            }
            else {
                ((TextView) this.activity.findViewById(R.id.lead_fall_status)).setText(chestLeads);
            }

            statusDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
            // leadNormal is false whenever any lead in indices 0–7 is flagged, and true otherwise.
            this.activity.leadNormal = false;
            statusText = "导联异常";
        }
        else {
            ((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setText("");
            ((TextView) this.activity.findViewById(R.id.lead_fall_status)).setText("");
            statusDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
            this.activity.leadNormal = true;
            statusText = "导联正常";
        }

        this.activity.leadStatusText.setCompoundDrawablesWithIntrinsicBounds(statusDrawable, null, null, null);
        this.activity.leadStatusText.setText(statusText);
    }

    /**
     * Both outcomes record holterStarted and show a notice on the UI thread; the notice's
     * dismisser finishes the activity one second later.
     */
    @Override
    public final void sendHolterCmdResult(boolean success) {
        Log.i("blb", "holter result:" + success);
        if(success) {
            this.activity.holterStarted = true;
            this.activity.runOnUiThread(new HolterStartedDialogRetryTask(this));
        }
        else {
            this.activity.holterStarted = false;
            this.activity.runOnUiThread(new HolterStartFailedDialogTask(this));
        }
    }

    /**
     * Stores the running package count. From 5 packages on, finish is enabled, and the action
     * button is enabled once, with actionButtonEnabled stopping it from being set again.
     */
    @Override
    public final void totalPackageIndex(int packageIndex) {
        this.activity.packageIndex = packageIndex;
        if(packageIndex >= 5) {
            this.activity.finishButton.setEnabled(true);
            if(!this.activity.actionButtonEnabled) {
                this.activity.actionButton.setEnabled(true);
                this.activity.actionButtonEnabled = !this.activity.actionButtonEnabled;
            }

            // Elapsed time is shown only while collectTimeView is visible and fileSourceType is 6
            // or 8; in every other case the method returns here.
            if(this.activity.collectTimeView.getVisibility() != View.VISIBLE || this.activity.fileSourceType != 6 && this.activity.fileSourceType != 8) {
                return;
            }

            // The elapsed count is measured from startPackageIndex, widened to long before the
            // subtraction.
            this.activity.showCollectedTime(xEcgCollectingActivity.formatCollectedTime((long) packageIndex - this.activity.startPackageIndex));
            // Click the finish button once more than 9600 packages arrived since the start
            if((long) packageIndex - this.activity.startPackageIndex > 9600L) {
                // For example, with startPackageIndex 100, an index of 9701 gives 9601 and
                // triggers the click, while 9700 gives exactly 9600 and does not.
                this.activity.finishButton.performClick();
            }
        }
    }
}
