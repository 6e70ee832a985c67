/*
 * Receives Bluetooth monitor callbacks from the InteractMonitorData base class and turns them into
 * changes on the KXBEcgCollectingActivity it holds. These changes cover saved recordings, the
 * countdown text and progress bar, heart rate, battery level, lead status, connection state and
 * Holter start results. The callbacks read and write that activity's fields directly and call its
 * access$ helpers, so the activity's fields are the state these methods share with the activity's
 * own code. Several counters grow across repeated refreshPower_LeadFall calls and open or close
 * dialogs when they reach exact values. Static fields of AppBluetoothMsg supply the device MAC,
 * version and lost-packet text, and work that touches views is posted through runOnUiThread as
 * small task objects.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.binding.prefs.PrefsStore;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.HolterInfo;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.utils.LogUtils;
import com.symetia.ecg.axd.lib.utils.NetworkUtil;
import com.symetia.ecg.axd.lib.utils.ProjectUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Monitor callback bound to one collecting activity; the base class gets the Activity, timing and
 * MAC arguments, while the act reference is what the overrides here use for views and state.
 */
final class EcgCollectMonitorCallback extends InteractMonitorData {
    /**
     * The overrides make their UI changes through this reference, not through the Activity passed
     * to the base constructor.
     */
    final  KXBEcgCollectingActivity activity;

      /**
       * Forwards its arguments to the base class with the fifth one fixed at 1, and keeps act for
       * the overrides.
       */
      EcgCollectMonitorCallback(KXBEcgCollectingActivity act, Activity activity, int mColckTime, boolean localFocus, int
            mCollectsn, String mac, List<String> macaddresses, int mIntervalTime, int holterTestTimes) {
          super(activity, mColckTime, localFocus, mCollectsn, 1, mac, macaddresses, mIntervalTime, holterTestTimes);
          this.activity = act;
    }

      @Override
    public final void binFileIsAlreadySave(boolean issaved, String name, String path, int type) {
        // When the file was not saved the method only logs, so no lost-packet report is sent and
        // no ECGData record is built.
        if (!issaved) {
            Log.i("blb", "file not exist:");
        } else {

            /**
             * 检查丢包
             */
            KXBEcgCollectingActivity.access$21800(activity);
            if (AppBluetoothMsg.mSdkBody != null){//总包序有数据才提交丢包信息
                if (!"".equals(AppBluetoothMsg.mSdkBody)){
                    if (!"0".equals(AppBluetoothMsg.mNoSdkBody)){//未回补数据不为0，提交信息
                        String lostbao1 = "";
                        List<String> sgList = new ArrayList<>();
                        // mSdkBody is split on the full-width comma, so text such as "3，5，9"
                        // yields three entries; a half-width comma would leave it as one entry.
                        String[] aaa = AppBluetoothMsg.mSdkBody.split("，");
                        for (int mm = 0; mm < aaa.length; mm++){
                            sgList.add(aaa[mm]);
                        }
                        List<String> strings = KXBEcgCollectingActivity.arrangeList(sgList);
                        // Each element is prepended, so the joined text comes out in reverse order
                        // of the arranged list with a trailing separator: ["3","5"] becomes
                        // "5，3，".
                        for (int dd = 0; dd < strings.size(); dd++){
                            lostbao1 = strings.get(dd) + "，" + lostbao1;
                        }
                        // Missing app id, MAC or version are written as empty strings rather than
                        // omitted, so the content JSON carries the same keys on every report.
                        JSONObject jsonObject = new JSONObject();
                        HashMap<String,String> map = new HashMap<>();
                        try {
                            if (!TextUtils.isEmpty(ECGGlobalSettings.getAppId())){
                                jsonObject.put("app_id", ECGGlobalSettings.getAppId());
                            }else {
                                jsonObject.put("app_id", "");
                            }
                            if (!TextUtils.isEmpty(AppBluetoothMsg.mTargetMac)){
                                jsonObject.put("device_mac", AppBluetoothMsg.mTargetMac);
                            }else {
                                jsonObject.put("device_mac", "");
                            }
                            if (!TextUtils.isEmpty(AppBluetoothMsg.mCurrentVersionDetails)){
                                jsonObject.put("device_version", AppBluetoothMsg.mCurrentVersionDetails);
                            }else {
                                jsonObject.put("device_version", "");
                            }
                            jsonObject.put("GPS", "on");
                            jsonObject.put("user_id", AppBluetoothMsg.user_id);
                            jsonObject.put("body", "丢包序号(" + lostbao1 + ");" +
                                    "未补回(" + AppBluetoothMsg.mNoSdkBody + ")。");
                            LogUtils.e(" jsonObject.toString();-->" + jsonObject.toString());
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        // The request is a form-style map whose content entry is the JSON text,
                        // plus fixed codes for feedback_type, app_type and terminal_os and the
                        // phone's brand and model.
                        map.put("content", jsonObject.toString());
                        map.put("feedback_type", "4");
                        map.put("app_type", "7");
                        map.put("app_version", "1.5.4");
                        map.put("terminal_brand", Build.BRAND + "");
                        map.put("terminal_os", "2");
                        map.put("terminal_model", Build.MODEL + "[" + Build.VERSION.RELEASE + "]");
                        NetworkUtil.NetWorkType network = NetworkUtil.getNetworkType(activity);
                        // 2G and 3G both report "3g", 4G reports "4g", and every other enum value
                        // falls through to "wifi".
                        String network_type = network == NetworkUtil.NetWorkType.NET_2_G ||  network == NetworkUtil.NetWorkType.NET_3_G ? "3g" : network == NetworkUtil.NetWorkType.NET_4_G ? "4g" : "wifi";
                        map.put("network_type", network_type);
                        // LogResponseNetCall receives the response; the save flow below continues
                        // without waiting for it.
                        OkHttpUtil.getInstance().request(ApiUrls.getFeedbackUrl(), map,
                                new LogResponseNetCall(this));
                    }
                }
            }

            String macAddress = "";
            String deviceVer = "";
            // Device MAC and version are filled only in collect mode; otherwise the record carries
            // empty strings for both.
            if (ECGGlobalSettings.getCollectMode()) {
                macAddress = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
                deviceVer = AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion() + "";
            }

            // g_receiveDataFromDevice is read here in every mode, so it must already be set
            // whenever a file is reported as saved.
            String amplitude = AppBluetoothMsg.g_receiveDataFromDevice.getAmplitude();
            // The record bundles file name and path, the save time in milliseconds, device and
            // phone details, the data owner fields of the activity, getExtraInfo, the file type as
            // text, the constant 500, the amplitude and a formatted local timestamp.
            ECGData db_bean = new ECGData(name, path, System.currentTimeMillis(), macAddress, deviceVer, Build.BRAND + "",
                    Build.MODEL + "", "1.5.4", activity.getPackageName(), "Android" + Build.VERSION.RELEASE,
                    activity.dataOwnerId, activity.dataOwnerInfo, KXBEcgCollectingActivity.getExtraInfo(activity) + "", type + "", 500, amplitude, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date()));
            // With a network, the bean is handed to ExamTimeFetchRunnable on a new thread;
            // offline, the exam time is set from the local clock in the same yyyy-MM-dd HH:mm:ss
            // format.
            if (ProjectUtil.isNetworkAvailable(activity)){
                final ECGData finalBean = db_bean;
                new Thread(new ExamTimeFetchRunnable(this, finalBean)).start();
            }else {
                db_bean.setExamTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            // The display task is posted to the UI thread right away and does not join the fetch
            // thread, so both may work on the same ECGData object.
            final ECGData finalBean = db_bean;
            activity.runOnUiThread(new EcgDataDisplayTask(this, finalBean, type));
            Log.i("blb", "file name:" + name + ", absPath:" + path + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" + activity.fileSourceType + ", " + type);
        }
    }

    @Override
    public final void refreshExtraLeftTime(int leftTime) {
        // For collect types "0" and "1" the progress bar is disabled and given its disabled
        // drawable once fewer than 2 seconds remain, which covers 1, 0 and negative values, since
        // this check comes before the leftTime >= 0 test.
        if ((KXBEcgCollectingActivity.collectType.equals("0") || KXBEcgCollectingActivity.collectType.equals("1")) && leftTime < 2) {
            activity.collectProgressBar.setEnabled(false);
            activity.collectProgressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_collect_noenable));
        }
        // Negative values change nothing further, so the countdown text keeps its last value.
        if (leftTime >= 0) {
            // finishVoiceEnabled is cleared after speaking, so the completion message is spoken at
            // most once until the flag is set again; if speech is already playing at leftTime 1,
            // the message is skipped rather than queued.
            if (leftTime == 1 && activity.finishVoiceEnabled && ECGGlobalSettings.isEcgcollectvoice() && KXBEcgCollectingActivity.collectType.equals("0")) {
                if (!activity.textToSpeech.isSpeaking()) {
                    KXBEcgCollectingActivity.access$33100(activity, "心电采集完毕");
                    activity.finishVoiceEnabled = false;
                }
            }
            // At one second left with voice enabled, an open collectTipDialog is closed for
            // collect types "0" and "1".
            if (leftTime == 1 && ECGGlobalSettings.isEcgcollectvoice() && (KXBEcgCollectingActivity.collectType.equals("0") || KXBEcgCollectingActivity.collectType.equals("1"))) {
                if (activity.collectTipDialog != null && activity.collectTipDialog.isShowing()) {
                    activity.collectTipDialog.dismiss();
                }
            }
            if (activity.leftTimeText != null) {

                // The fixed prefix fills indexes 0 to 7, with index 7 the space, so spans start at
                // 7. A two-digit value such as 25 sits at 8–9 with a space at 10, hence end 11. A
                // single digit such as 5 sits at 8 with a space at 9, hence end 10, so the
                // highlight covers the number and the spaces around it.
                SpannableString spannableString = new SpannableString("正在采集，还剩 " + leftTime + " 秒结束");
                if (leftTime >= 10) {
                    spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 10, Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 10, Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                }
                activity.leftTimeText.setText(spannableString);

                // In mode "00" the text shows elapsed seconds against collectTotalTime: total 30
                // and leftTime 12 give 18 of 30. The bar's max is total shifted left by 5 (30 × 32
                // = 960), and progressCount advances by one per call.
                if (activity.collectModeCode.equals("00")) {
                    LogUtils.e("collecttotaltime-timeLeft-->" + (activity.collectTotalTime - leftTime));
                    activity.collectTimeText.setText(KXBEcgCollectingActivity.formatProgressText(
                            (activity.collectTotalTime - leftTime) + "", activity.collectTotalTime + " 秒"
                    ));
                    activity.collectProgressBar.setMax(activity.collectTotalTime << 5);
                    activity.collectProgressBar.setProgress(activity.progressCount);
                    activity.progressCount++;
                } else {
                    activity.collectTimeText.setText(KXBEcgCollectingActivity.formatProgressText(
                            (8 - leftTime) + "", "8 秒"
                    ));
                }
            }
        }
    }

    @Override
    public final void totalPackageIndex(int dataIndex) {
        // packageIndex is overwritten on each report and reset to 0 by connectedRemoteDevice, so
        // after a reconnect it reads 0 until the next report.
        activity.packageIndex = dataIndex;
        // Below 5 the buttons are left as they are. From 5 on, the collect button is enabled on
        // each call, while actionButtonEnabled makes the action button enable happen once by
        // flipping the flag from false to true.
        if (dataIndex >= 5) {
            activity.collectButton.setEnabled(true);
            if (!activity.actionButtonEnabled) {
                activity.actionButton.setEnabled(true);
                activity.actionButtonEnabled = !activity.actionButtonEnabled;
            }
            if (activity.timerLayout.getVisibility() == View.VISIBLE) {
                // Only for file source types 6 and 8 with the timer visible, the count since
                // startPackageIndex is passed through access$33200 to access$32300. Above 9600 the
                // collect button is clicked in code: with startPackageIndex 100 this first happens
                // at dataIndex 9701, and again on later reports while the timer stays visible.
                if (activity.fileSourceType == 6 || activity.fileSourceType == 8) {
                    KXBEcgCollectingActivity.access$32300(activity, KXBEcgCollectingActivity.access$33200(dataIndex - activity.startPackageIndex));
                    if (dataIndex - activity.startPackageIndex > 9600) {
                        activity.collectButton.performClick();
                    }
                }
            }
        }
    }

    @Override
    public final void heartRateChangeCallBack(int hrCurrentValue) {
        // A value of -1 is ignored and leaves the previous display; values above 310 or below 20
        // show "--" without changing the icon or color.
        Log.v("hateChangeCallBac", String.valueOf(hrCurrentValue));
        if (hrCurrentValue != -1) {
            if (hrCurrentValue > 310 || hrCurrentValue < 20) {
                activity.heartRateText.setText("--");
            } else {
                // The range 60 to 100 inclusive gets the green icon and #03C874 text, while 20–59
                // and 101–310 get the red icon and #F85A46, so 59 shows red and 100 green;
                // access$33300 runs in both branches.
                if (hrCurrentValue <= 100 && hrCurrentValue >= 60) {
                    activity.heartImage.setImageResource(R.drawable.ecg_lv);
                    KXBEcgCollectingActivity.access$33300(activity);
                    activity.heartRateText.setText(String.valueOf(hrCurrentValue));
                    activity.heartRateText.setTextColor(Color.parseColor("#03C874"));
                } else {
                    activity.heartImage.setImageResource(R.drawable.ecg_hong);
                    KXBEcgCollectingActivity.access$33300(activity);
                    activity.heartRateText.setText(String.valueOf(hrCurrentValue));
                    activity.heartRateText.setTextColor(Color.parseColor("#F85A46"));
                }
                activity.heartRateText.setText(String.valueOf(hrCurrentValue));
            }
        }
    }

    @Override
    public final void refreshPower_LeadFall(int power, int[] lead) {

        // The raw version number gets "0" and then "." inserted at index 1: 218 becomes "2018" and
        // then "2.018". Without a device object only the SDK label is shown.
        if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
            StringBuffer buffer = new StringBuffer(AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion
                    () + "");
            buffer.insert(1, "0");
            buffer.insert(1, ".");
            activity.versionText.setText("型号：" + AppBluetoothMsg.mCurrentMode + "(" + buffer + ")_1.5.4");
        } else {
            activity.versionText.setText("SDK版本：V1.5.4");
        }

        // powerLevel keeps the raw level; levels 0 to 4 each pick an icon and label, and any other
        // value leaves the icon and text unchanged.
        activity.powerLevel = power;
        if (power == 0) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            activity.powerImage.setImageDrawable(drawable);
            activity.powerText.setText("超低电");
            // For levels 0 and 1, the open lead dialogs are dismissed and access$33400 is called
            // only when no lowPowerDialog is showing, lowPowerCheckEnabled is true and
            // leadCheckCount, incremented in the lead section below, exceeds 40.
            if (activity.lowPowerDialog == null || activity.lowPowerDialog != null && !activity.lowPowerDialog.isShowing()) {
                if (activity.lowPowerCheckEnabled && activity.leadCheckCount > 40) {
                    if (activity.chestLeadDialog != null && activity.chestLeadDialog.isShowing()) {
                        activity.chestLeadDialog.dismiss();
                    }
                    if (activity.limbLeadDialog != null && activity.limbLeadDialog.isShowing()) {
                        activity.limbLeadDialog.dismiss();
                    }
                    if (activity.allLeadDialog != null && activity.allLeadDialog.isShowing()) {
                        activity.allLeadDialog.dismiss();
                    }
                    KXBEcgCollectingActivity.access$33400(activity);
                }
            }
        } else if (power == 1) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
            activity.powerImage.setImageDrawable(drawable);
            activity.powerText.setText("低电量");
            if (activity.lowPowerDialog == null || activity.lowPowerDialog != null && !activity.lowPowerDialog.isShowing()) {
                if (activity.lowPowerCheckEnabled && activity.leadCheckCount > 40) {
                    if (activity.chestLeadDialog != null && activity.chestLeadDialog.isShowing()) {
                        activity.chestLeadDialog.dismiss();
                    }
                    if (activity.limbLeadDialog != null && activity.limbLeadDialog.isShowing()) {
                        activity.limbLeadDialog.dismiss();
                    }
                    if (activity.allLeadDialog != null && activity.allLeadDialog.isShowing()) {
                        activity.allLeadDialog.dismiss();
                    }
                    KXBEcgCollectingActivity.access$33400(activity);
                }
            }
        } else if (power == 2) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            activity.powerImage.setImageDrawable(drawable);
            activity.powerText.setText("中电量");
            // The medium-level toast appears only while lowPowerTipShown is false, followed by
            // access$18500; levels 2, 3 and 4 each close a showing lowPowerDialog.
            if (!activity.lowPowerTipShown) {
                Toast toast = Toast.makeText(activity, "心电记录仪电量不足，请更换新电池", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                KXBEcgCollectingActivity.access$18500(activity);
            }
            if (activity.lowPowerDialog != null && activity.lowPowerDialog.isShowing()) {
                activity.lowPowerDialog.dismiss();
            }
        } else if (power == 3) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            activity.powerImage.setImageDrawable(drawable);
            activity.powerText.setText("高电量");
            if (activity.lowPowerDialog != null && activity.lowPowerDialog.isShowing()) {
                activity.lowPowerDialog.dismiss();
            }
        } else if (power == 4) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            activity.powerImage.setImageDrawable(drawable);
            activity.powerText.setText("满电量");
            if (activity.lowPowerDialog != null && activity.lowPowerDialog.isShowing()) {
                activity.lowPowerDialog.dismiss();
            }
        }

        Drawable dindrawable = null;
        String leadkk = "";
        // Lead status is evaluated unless leadCheckMode is 1, which leaves the lead icon and text
        // untouched; a null array or one whose length is not 8 clears the icon and sets empty text
        // below.
        if (activity.leadCheckMode != 1) {
            if (lead != null) {
                if (lead.length == 8) {
                    int iindex = 0;

                    // Entries 0 and 1 form the group tied to limbLeadDialog and entries 2 to 7 the
                    // group tied to chestLeadDialog; a 1 anywhere in a group selects the
                    // abnormal-lead display for it.
                    int i = lead[iindex++];
                    int i1 = lead[iindex++];
                    int i2 = lead[iindex++];
                    int i3 = lead[iindex++];
                    int i4 = lead[iindex++];
                    int i5 = lead[iindex++];
                    int i6 = lead[iindex++];
                    int i7 = lead[iindex];
                    // When both groups are flagged, the limb and chest dialogs are dismissed and
                    // allLeadOffCount grows. allLeadDialog is dereferenced here without a null
                    // check, so it must exist already, and it opens only when the count equals
                    // exactly 31, not on every report past it.
                    if ((i == 1 || i1 == 1) && (i2 == 1 || i3 == 1 || i4 == 1 || i5 == 1 || i6 == 1 || i7 == 1)) {
                        // leadCheckCount grows only while no lowPowerDialog is showing, so the
                        // threshold of 40 in the power section counts reports made outside that
                        // dialog.
                        if (activity.lowPowerDialog == null || activity.lowPowerDialog != null && !activity.lowPowerDialog.isShowing()) {
                            activity.leadCheckCount++;
                        }
                        KXBEcgCollectingActivity.access$18900(activity);
                        KXBEcgCollectingActivity.access$19100(activity);
                        if (activity.chestLeadDialog != null && activity.chestLeadDialog.isShowing()) {
                            KXBEcgCollectingActivity.access$19200(activity);
                            activity.chestLeadDialog.dismiss();
                        }
                        if (activity.limbLeadDialog != null && activity.limbLeadDialog.isShowing()) {
                            KXBEcgCollectingActivity.access$25800(activity);
                            activity.limbLeadDialog.dismiss();
                        }
                        activity.allLeadOffCount++;
                        if (!activity.allLeadDialog.isShowing() && activity.allLeadOffCount == 31) {
                            activity.allLeadDialog.show();
                        }
                        dindrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                        activity.leadNormal = false;
                        leadkk = "导联异常";
                        activity.leadText.setTextColor(Color.parseColor("#FC0E2B"));
                    } else {
                        if (activity.lowPowerDialog == null || activity.lowPowerDialog != null && !activity.lowPowerDialog.isShowing()) {
                            activity.leadCheckCount++;
                        }
                        // leadOffCount grows on every report that is not a both-group failure,
                        // all-normal ones included, and the partial branches close allLeadDialog
                        // only when that count is exactly 31.
                        activity.leadOffCount++;
                        if (i == 1 || i1 == 1) {
                            KXBEcgCollectingActivity.access$18900(activity);
                            if (activity.chestLeadDialog != null && activity.chestLeadDialog.isShowing()) {
                                KXBEcgCollectingActivity.access$19200(activity);
                                activity.chestLeadDialog.dismiss();
                            }
                            if (activity.allLeadDialog != null && activity.allLeadDialog.isShowing() && activity.leadOffCount == 31) {
                                KXBEcgCollectingActivity.access$26500(activity);
                                activity.allLeadDialog.dismiss();
                            }
                            // limbLeadDialog is used without a null check and opens only when
                            // limbLeadOffCount reaches exactly 31.
                            activity.limbLeadOffCount++;
                            if (!activity.limbLeadDialog.isShowing() && activity.limbLeadOffCount == 31) {
                                activity.limbLeadDialog.show();
                            }

                            dindrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                            activity.leadNormal = false;
                            leadkk = "导联异常";
                            activity.leadText.setTextColor(Color.parseColor("#FC0E2B"));
                        } else if (i2 == 1 || i3 == 1 || i4 == 1 || i5 == 1 || i6 == 1 || i7 == 1) {
                            KXBEcgCollectingActivity.access$18900(activity);
                            if (activity.limbLeadDialog != null && activity.limbLeadDialog.isShowing()) {
                                KXBEcgCollectingActivity.access$25800(activity);
                                activity.limbLeadDialog.dismiss();
                            }
                            if (activity.allLeadDialog != null && activity.allLeadDialog.isShowing() && activity.leadOffCount == 31) {
                                KXBEcgCollectingActivity.access$26500(activity);
                                activity.allLeadDialog.dismiss();
                            }
                            activity.chestLeadOffCount++;
                            // The chest dialog needs chestLeadOffCount at exactly 31 and also
                            // checks isFinishing before showing.
                            if (!activity.chestLeadDialog.isShowing() && activity.chestLeadOffCount == 31) {
                                if (!activity.isFinishing()) {
                                    activity.chestLeadDialog.show();
                                }
                            }

                            dindrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                            activity.leadNormal = false;
                            leadkk = "导联异常";
                            activity.leadText.setTextColor(Color.parseColor("#FC0E2B"));
                        } else {
                            // On all-normal reports, leadNormalCount grows only while one of the
                            // three dialogs is showing, and each showing dialog closes when the
                            // count is exactly 31. The three dialogs are dereferenced before the
                            // null checks below, so they must all exist.
                            if (activity.chestLeadDialog.isShowing() || activity.limbLeadDialog.isShowing() || activity.allLeadDialog.isShowing()) {
                                activity.leadNormalCount++;
                            }
                            if (activity.chestLeadDialog != null && activity.chestLeadDialog.isShowing() && activity.leadNormalCount == 31) {
                                KXBEcgCollectingActivity.access$19200(activity);
                                activity.chestLeadDialog.dismiss();
                            }
                            if (activity.limbLeadDialog != null && activity.limbLeadDialog.isShowing() && activity.leadNormalCount == 31) {
                                KXBEcgCollectingActivity.access$25800(activity);
                                activity.limbLeadDialog.dismiss();
                            }
                            if (activity.allLeadDialog != null && activity.allLeadDialog.isShowing() && activity.leadNormalCount == 31) {
                                KXBEcgCollectingActivity.access$26500(activity);
                                activity.allLeadDialog.dismiss();
                            }
                            dindrawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
                            activity.leadNormal = true;
                            leadkk = "导联正常";
                            activity.leadText.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }

                }
            }
            // The drawable and label chosen above are applied on every report while lead checking
            // is active.
            activity.leadImage.setImageDrawable(dindrawable);
            activity.leadText.setText(leadkk);
        }
    }

    @Override
    public final void connectedRemoteDevice() {
        KXBEcgCollectingActivity.access$27300(activity);
        KXBEcgCollectingActivity.access$27400(activity);
        if (activity.unconnectedDialog != null && activity.unconnectedDialog.isShowing()) {
            activity.unconnectedDialog.dismiss();
        }
        // connectedMac comes from the base class. macList and serialList are parallel lists
        // matched by index and used only when their sizes are equal.
        activity.connectedMac = getRemoteDeviceMac();
        //获取蓝牙序列号
        if (activity.macList != null && activity.connectedMac != null && !"".equals(activity.connectedMac)) {
            // The serial gets a space after each group of four characters, so "ABCD1234EF" becomes
            // "ABCD 1234 EF"; if several entries share the MAC, the last match sets the text.
            if (activity.macList.size() == activity.serialList.size()) {
                for (int j = 0; j < activity.macList.size(); j++) {
                    if (activity.macList.get(j).equals(activity.connectedMac)) {
                        if (activity.serialList != null && activity.serialList.size() > 0) {
                            String substring = activity.serialList.get(j).replaceAll("(.{4})", "$1 ");
                            activity.serialText.setText("序列号：" + substring);
                        } else {
                            activity.serialText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
        activity.bluetoothImage.setImageDrawable(drawable);
        activity.bluetoothText.setText("已连接");
        // Any receiver registered for this action gets the connected MAC and the send time in
        // milliseconds as text.
        Intent intent = new Intent("ecg.knx.remote.connected.macAddress");
        intent.putExtra("ecg_connected_mac", activity.connectedMac).putExtra("ecg_send_broadcast_time",
                System.currentTimeMillis() + "");
        activity.sendBroadcast(intent);
        // packageIndex is reset before refreshConnectedState, so package counting restarts for
        // this connection.
        activity.packageIndex = 0;
        activity.refreshConnectedState();
        if (activity.connectingDialog != null && activity.connectingDialog.isShowing()) {
            activity.connectingDialog.dismiss();
        }
    }

    @Override
    public final void disconnectedRemoteDevice() {

        // Status labels change first. The callback then blocks its calling thread for one second
        // before choosing between Holter and normal handling.
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothImage.setImageDrawable(drawable);
        activity.bluetoothText.setText("已断开");
        activity.leadText.setText("---");
        activity.powerText.setText("---");
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // While holterStarted is true (set by sendHolterCmdResult), dialog restoration is posted
        // to the UI thread and no prompt or speech is produced.
        if (activity.holterStarted) {
            activity.runOnUiThread(new RestoreDialogsTask(this));
        } else {
            // The prompt path runs only when unconnectedDialog exists and is hidden. When
            // countDownState is 0 or more, current speech is stopped and the message is spoken at
            // once; -1 speaks only if nothing is playing; other negative values stay silent.
            if (activity.unconnectedDialog != null && !activity.unconnectedDialog.isShowing()) {
                if (ECGGlobalSettings.isEcgcollectvoice()) {
                    if (activity.countDownState >= 0) {
                        activity.textToSpeech.stop();
                        KXBEcgCollectingActivity.access$33100(activity, "心电采集仪断开");
                    } else if (activity.countDownState == -1) {
                        if (!activity.textToSpeech.isSpeaking()) {
                            KXBEcgCollectingActivity.access$33100(activity, "心电采集仪断开");
                        }
                    }
                }
                // disconnectDialog is shown only while confirmDialog exists and is hidden, and the
                // activity is not finishing.
                if (activity.confirmDialog != null && !activity.confirmDialog.isShowing()) {
                    if (!activity.isFinishing()) {
                        activity.disconnectDialog.show();
                    }
                }

                // Both timers are cancelled together, and only when both exist.
                if (activity.countDownState >= 0) {
                    if (activity.countDownTimer != null && activity.speakTimer != null) {
                        activity.countDownTimer.cancel();
                        activity.speakTimer.cancel();
                    }
                }
            }
        }
    }

    /**
     * Does nothing; the Bluetooth state changes shown to the user are made in bluetoothOffing and
     * bluetoothOning.
     */
    @Override
    public final void bluetoothOff() {
    }

    @Override
    public final void bluetoothOn() {

    }

    @Override
    public final void bluetoothOffing() {
        // Uses the same speech rules as disconnectedRemoteDevice, then switches the icon and
        // cancels the countdown timers.
        if (ECGGlobalSettings.isEcgcollectvoice()) {
            if (activity.countDownState >= 0) {
                activity.textToSpeech.stop();
                KXBEcgCollectingActivity.access$33100(activity, "心电采集仪断开");
            } else if (activity.countDownState == -1) {
                if (!activity.textToSpeech.isSpeaking()) {
                    KXBEcgCollectingActivity.access$33100(activity, "心电采集仪断开");
                }
            }
        }

        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        activity.bluetoothImage.setImageDrawable(drawable);
        activity.bluetoothText.setText("蓝牙关闭");
        if (activity.countDownState >= 0) {
            if (activity.countDownTimer != null && activity.speakTimer != null) {
                activity.countDownTimer.cancel();
                activity.speakTimer.cancel();
            }
        }
    }

    @Override
    public final void bluetoothOning() {
        // Only the icon and label change here; no dialog or speech follows.
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        activity.bluetoothImage.setImageDrawable(drawable);
        activity.bluetoothText.setText("蓝牙打开");
    }

    @Override
    public final void discoveryFinish(int blueConnected) {
        Log.v("wxlBLEBLE", "isconnected===" + String.valueOf(blueConnected));
        if (blueConnected == 1) {//未连接
            // Code 1 shows unconnectedDialog only when disconnectDialog and confirmDialog exist
            // and are hidden, the activity is not destroyed and no promptDialog is showing; the
            // voice line is spoken only if nothing is playing.
            if (activity.disconnectDialog != null) {
                if (!activity.disconnectDialog.isShowing()) {
                    if (activity.confirmDialog != null && !activity.confirmDialog.isShowing()) {
                        if (!activity.isDestroyed()) {
                            if (activity.promptDialog == null || (activity.promptDialog != null && !activity.promptDialog.isShowing())) {
                                if (ECGGlobalSettings.isEcgcollectvoice()) {
                                    if (!activity.textToSpeech.isSpeaking()) {
                                        KXBEcgCollectingActivity.access$33100(activity, "未连接上心电采集仪");
                                    }
                                }
                                if (!activity.isFinishing()) {
                                    activity.unconnectedDialog.show();
                                }
                            }
                        }
                    }
                }
            }
        } else if (blueConnected == 8) {
            // Code 8 needs fewer conditions: only that the activity is not finishing and
            // unconnectedDialog is not already showing.
            if (!activity.isFinishing()) {
                if (!activity.unconnectedDialog.isShowing()) {
                    activity.unconnectedDialog.show();
                }
            }
        } else if (blueConnected == 10) {
            // Code 10 shows disconnectDialog only for entry types other than "2" (null included),
            // collect type "0", before collection has started and while reconnectEnabled is true.
            if (activity.entryType == null || !activity.entryType.equals("2")) {
                if (!activity.isFinishing()) {
                    if (!activity.disconnectDialog.isShowing()) {
                        if (KXBEcgCollectingActivity.collectType.equals("0") && !activity.collectStarted && activity.reconnectEnabled) {
                            activity.disconnectDialog.show();
                        }
                    }
                }
            }
        } else {
            // Any other code calls access$27400, the same helper that connectedRemoteDevice calls.
            KXBEcgCollectingActivity.access$27400(activity);
        }
    }

    @Override
    public final void connectedSuccess() {
        // onConnectSuccess runs first. In collect mode a short toast asks to wait for a stable
        // waveform, and if AppBluetoothMsg flags a running Holter, holterTimer is started when
        // present.
        activity.onConnectSuccess();
        if (ECGGlobalSettings.getCollectMode()) {
            Toast.makeText(activity, "波形稳定后再点击开始", Toast.LENGTH_SHORT).show();
        }
        if (AppBluetoothMsg.isHolterRuning) {
            if (activity.holterTimer != null) {
                activity.holterTimer.start();
            }
        }
    }

    @Override
    public final void sendHolterCmdResult(boolean result) {
        // holterStarted is written before the UI task is posted, so a later disconnect sees the
        // new value; VersionCheckTask follows success and StartFailureTask follows failure, both
        // on the UI thread.
        Log.i("blb", "holter result:" + result);
        if (result) {
            activity.holterStarted = true;
            activity.runOnUiThread(new VersionCheckTask(this));
        } else {
            activity.holterStarted = false;
            activity.runOnUiThread(new StartFailureTask(this));
        }
    }

    @Override
    public final void getVersionFailed() {
        // A fresh dialog is built on each failure and handed to ExitDialogClickListener; it is not
        // shown while the activity is finishing.
        SelfDialogs dialogs = new SelfDialogs(activity, false, "#03C874");
        dialogs.setMessage(false, null);
        dialogs.setTitleText("获取版本号失败");
        dialogs.setPositiveButton("我知道了", new ExitDialogClickListener(this, dialogs));
        if (!activity.isFinishing()) {
            dialogs.show();
        }
    }

    @Override
    public final void holterMemberInfo(HolterInfo holterInfoBean) {
        // holterInfo is stored on every call, but dialogs appear only for collectType "3" with the
        // HolterTag preference at "0"; its default of "1" means nothing is shown when it was never
        // saved.
        activity.holterInfo = holterInfoBean;
        if (KXBEcgCollectingActivity.collectType != null && "3".equals(KXBEcgCollectingActivity.collectType)) {
            String holtertag = PrefsStore.getString(activity, "HolterTag", "1");
            if (holtertag.equals("0")) {
                // With version "2.18" and a non-empty inspection number, both numbers are compared
                // after stripping leading zeros, so "000123" matches "123". A match shows the
                // started dialog with DelayedRestartClickListener, and a mismatch shows a failure
                // dialog with HolterTagClickListener.
                if (AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")) {
                    if (activity.inspectionInfo.getInspectionNumber() != null && activity.inspectionInfo.getInspectionNumber().length() != 0) {
                        if (activity.inspectionInfo.getInspectionNumber().replaceAll("^(0+)", "").equals(activity.holterInfo.getInspection_number().replaceAll("^(0+)", ""))) {
                            // holterDialog is rebuilt only when none is showing, so repeated info
                            // callbacks do not stack copies.
                            if (activity.holterDialog == null || activity.holterDialog != null && !activity.holterDialog.isShowing()) {
                                activity.holterDialog = new SelfDialogs(activity, false, "#03C874");
                                activity.holterDialog.setMessage(false, null);
                                activity.holterDialog.setTitleText("动态心电已启动");
                                activity.holterDialog.setPositiveButton("我知道了", new DelayedRestartClickListener(this));
                                if (!activity.isFinishing()) {
                                    activity.holterDialog.show();
                                }
                            }
                        } else {
                            SelfDialogs dialogs = new SelfDialogs(activity, false, "#03C874");
                            dialogs.setTitleText("动态心电启动失败");
                            dialogs.setMessage(false, "请更换设备，或联系客服 400-000-0000 购买新的设备。");
                            dialogs.setPositiveButton("我知道了", new HolterTagClickListener(this, dialogs));
                            if (!activity.isFinishing()) {
                                dialogs.show();
                            }
                        }
                    } else {
                        // An empty inspection number on version "2.18" skips the comparison and
                        // shows the started dialog with HolterExitYesListener.
                        if (activity.holterDialog == null || activity.holterDialog != null && !activity.holterDialog.isShowing()) {
                            activity.holterDialog = new SelfDialogs(activity, false, "#03C874");
                            activity.holterDialog.setMessage(false, null);
                            activity.holterDialog.setTitleText("动态心电已启动");
                            activity.holterDialog.setPositiveButton("我知道了", new HolterExitYesListener(this));
                            if (!activity.isFinishing()) {
                                activity.holterDialog.show();
                            }
                        }
                    }
                } else {
                    // Any other version, null included, shows the started dialog with
                    // HolterExitYesListenerB and no number comparison.
                    if (activity.holterDialog == null || activity.holterDialog != null && !activity.holterDialog.isShowing()) {
                        activity.holterDialog = new SelfDialogs(activity, false, "#03C874");
                        activity.holterDialog.setMessage(false, null);
                        activity.holterDialog.setTitleText("动态心电已启动");
                        activity.holterDialog.setPositiveButton("我知道了", new HolterExitYesListenerB(this));
                        if (!activity.isFinishing()) {
                            activity.holterDialog.show();
                        }
                    }
                }

            }
        }
    }

}
