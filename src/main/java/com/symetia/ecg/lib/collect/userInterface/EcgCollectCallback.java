/*
 * Turns the callbacks of InteractMonitorData into screen updates on an EcgCollectingActivity. The
 * class owns only one field, the activity reference. Every counter, flag, view and dialog it
 * changes lives on that activity and is shared with it. Each override combines its arguments with
 * static fields of AppBluetoothMsg and ECGGlobalSettings, then writes labels, icons, dialogs,
 * speech and counters. The save callback builds an ECGData record, may post a packet-loss report
 * first, and queues the record to a runnable on the UI thread. Lead and battery handling relies on
 * counters that must equal 31, or pass 40, before a dialog is shown or dismissed.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Package-private and final. Its methods run only through the superclass callback contract, and
 * they reach the activity's package-private members directly instead of through an interface.
 */
final class EcgCollectCallback extends InteractMonitorData {
    /**
     * Every override dereferences this reference without a null check, so all callback behaviour
     * depends on it being set.
     */
    final EcgCollectingActivity collectActivity;

    /**
     * Forwards every argument to the superclass unchanged and inserts a fixed 1 as the fifth
     * argument, between deviceSensitivity and collectionType.
     */
    EcgCollectCallback(EcgCollectingActivity ecgCollectingActivity, Activity

            context,
                       int bloothPermission, boolean considerResources, int deviceSensitivity, String collectionType, List remoteDevices,
                       int samplingRate, int

                               dataLength) {
        // collectActivity is set after the superclass constructor runs. Any overridden callback
        // that constructor triggers therefore sees a null activity.
        super(context, bloothPermission, considerResources, deviceSensitivity,
                1, collectionType, remoteDevices, samplingRate, dataLength);
        this.collectActivity = ecgCollectingActivity;
    }

    /**
     * When isSave is true, this ends collection on the activity and may post a loss report. It
     * then builds an ECGData record and queues it, with saveNoResultFlag, to SampleResultRunnable.
     * When isSave is false, it only logs. The flag is also stored in the record as text.
     */
    @Override
    public void binFileIsAlreadySave(boolean isSave, String binFileName, String txtFileName, final int

            saveNoResultFlag) {
        if (isSave) {
            collectActivity.finishCollection();
            // A report is sent only when the lost-packet text is non-empty and the
            // unrecovered-count text is not exactly "0". A null unrecovered count passes this
            // test.
            if (AppBluetoothMsg.mSdkBody != null && !"".equals(AppBluetoothMsg.mSdkBody) && !"0".equals(AppBluetoothMsg.mNoSdkBody)) {
                List<String> oldlist = new ArrayList<>();
                // The list is split on the full-width comma only, so ASCII commas stay inside the
                // items. For example, "3，1，2" yields three entries.
                String[] split = AppBluetoothMsg.mSdkBody.split("，");
                for (int i = 0; i < split.length; i++) {
                    oldlist.add(split[i]);
                }
                List<String> mSdkLists = EcgCollectingActivity.sortLostPackets(oldlist);
                String mSdkBody = "";
                // Each entry is prepended to the text, so the joined string runs in reverse list
                // order and ends with a full-width comma. For the list [1, 2, 3], the loop
                // produces "1，", then "2，1，", then "3，2，1，".
                for (int i = 0; i < mSdkLists.size(); i++) {
                    mSdkBody = mSdkLists.get(i) + "，" + mSdkBody;
                }
                JSONObject jsonObject = new JSONObject();
                HashMap<String, String> map = new HashMap<>();
                // If a put fails, the trace is printed and the map still receives whatever keys
                // the object held up to that point.
                try {
                    // A missing app id, MAC or firmware version is written as an empty string, so
                    // the content keeps those keys whenever the puts succeed.
                    if (!TextUtils.isEmpty(ECGGlobalSettings.getAppId())) {
                        jsonObject.put("app_id", ECGGlobalSettings.getAppId());
                    } else {
                        jsonObject.put("app_id", "");
                    }
                    if (!TextUtils.isEmpty(AppBluetoothMsg.mTargetMac)) {
                        jsonObject.put("device_mac", AppBluetoothMsg.mTargetMac);
                    } else {
                        jsonObject.put("device_mac", "");
                    }
                    if (!TextUtils.isEmpty(AppBluetoothMsg.mCurrentVersionDetails)) {
                        jsonObject.put("device_version", AppBluetoothMsg.mCurrentVersionDetails);
                    } else {
                        jsonObject.put("device_version", "");
                    }
                    jsonObject.put("GPS", "on");
                    jsonObject.put("user_id", AppBluetoothMsg.user_id);
                    // The body carries the reversed loss list built above, together with the raw
                    // unrecovered-count text from AppBluetoothMsg.
                    jsonObject.put("body", "丢包序号(" + mSdkBody + ");" + "未补回(" + AppBluetoothMsg.mNoSdkBody + ")。");
                    LogUtils.e(" jsonObject.toString();-->" + jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The JSON goes in as one string under content. Alongside it are fixed type codes
                // and the handset's brand, model and OS release taken from Build.
                map.put("content", jsonObject.toString());
                map.put("feedback_type", "4");
                map.put("app_type", "7");
                map.put("app_version", "1.5.4");
                map.put("terminal_brand", Build.BRAND + "");
                map.put("terminal_os", "2");
                map.put("terminal_model", Build.MODEL + "[" + Build.VERSION.RELEASE + "]");
                NetworkUtil.NetWorkType networkType = NetworkUtil.getNetworkType(collectActivity);
                // 2G and 3G both map to "3g" and 4G maps to "4g". Every other network type,
                // whatever it is, reports "wifi".
                String net = null;
                if (networkType == NetworkUtil.NetWorkType.NET_2_G) {
                    net = "3g";
                } else if (networkType == NetworkUtil.NetWorkType.NET_3_G) {
                    net = "3g";
                } else if (networkType == NetworkUtil.NetWorkType.NET_4_G) {
                    net = "4g";
                } else {
                    net = "wifi";
                }
                map.put("network_type", net);
                OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
                // Nothing here waits on or reads the post's outcome; ResultLogNetCall receives it.
                // The record below is built whether or not the report succeeds.
                okHttpUtil.post(ApiUrls.getFeedbackUrl(), map, new ResultLogNetCall(this));
            }
            String mainframeVersion = "";
            String remoteDeviceVersino = "";
            // The MAC and remote version are filled only when getCollectMode() returns true.
            // Otherwise both stay empty strings in the record.
            if (ECGGlobalSettings.getCollectMode()) {
                mainframeVersion = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
                remoteDeviceVersino = "" + AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion();
            }
            // This read requires g_receiveDataFromDevice to be set, whichever collect mode is
            // active.
            String amplitude = AppBluetoothMsg.g_receiveDataFromDevice.getAmplitude();
            // The record takes the two file names, the current time, the device fields, the
            // handset brand and model, the package name and OS release, and the patient id, name
            // and age. It also gets the flag as text, a fixed 500, the amplitude, a formatted
            // timestamp and a fixed 1. The lead count is 1 when leadType is 1 and 12 for any other
            // value.
            ECGData ecgData = new ECGData(binFileName, txtFileName,
                    System.currentTimeMillis(),
                    mainframeVersion, remoteDeviceVersino,
                    "" + android.os.Build.BRAND, "" + android.os.Build.MODEL,
                    "1.5.4", collectActivity.getPackageName(),
                    "Android" + android.os.Build.VERSION.RELEASE,
                    collectActivity.patientId, collectActivity.patientName,
                    "" + EcgCollectingActivity.getPatientAge(collectActivity), String.valueOf(saveNoResultFlag), 500, amplitude, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), 1,
                                                collectActivity.leadType == 1 ? 1 : 12
                                        );

            // With a network, ExamTimeSyncRunnable is started on its own thread and is given the
            // record to work on. Without one, the exam time comes from the local clock right away.
            if (ProjectUtil.isNetworkAvailable(collectActivity)) {
                new Thread(new ExamTimeSyncRunnable(this, ecgData)).start();
            } else {
                ecgData.setExamTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            // This is queued right after the sync thread starts, with no join, so the UI runnable
            // can run before that thread has finished with the record.
            collectActivity.runOnUiThread(new SampleResultRunnable(this, ecgData, saveNoResultFlag));
            Log.i("blb", "file name:" + binFileName + ", absPath:" +
                    txtFileName + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" +
                    collectActivity.fileSourceType + ", " + saveNoResultFlag);
        } else {
            Log.i("blb", "file not exist:");
        }
    }

    /**
     * Treats i as the seconds left. It greys out the bar near the end and handles the
     * end-of-collection speech and dialog at one second. For any i of zero or more, it rewrites
     * the countdown and elapsed-time texts.
     */
    @Override
    public void refreshExtraLeftTime(int i) {
        // In modes "0" and "1" the bar is disabled once fewer than two seconds remain. That
        // includes negative values, which then skip every text update below.
        if ((EcgCollectingActivity.collectMode.equals("0") || EcgCollectingActivity.collectMode.equals("1")) && i < 2) {
            collectActivity.collectProgressBar.setEnabled(false);
            collectActivity.collectProgressBar.setProgressDrawable(collectActivity.getResources().getDrawable(R.drawable.progress_collect_noenable));
        }
        if (i >= 0) {
            // The finish phrase is spoken at most once per pending flag. The flag clears only
            // after speak is called, so if the engine is busy at i == 1 nothing is said and the
            // flag stays set.
            if (i == 1 && collectActivity.finishVoicePending
                    && (ECGGlobalSettings.isEcgcollectvoice())
                    && EcgCollectingActivity.collectMode.equals("0")) {
                if (!collectActivity.textToSpeech.isSpeaking()) {
                    collectActivity.speak("心电采集完毕");
                    collectActivity.finishVoicePending = false;
                }
            }
            // At one second left, with voice enabled in mode "0" or "1", the countdown dialog is
            // closed if it is showing.
            if (i == 1 && ECGGlobalSettings.isEcgcollectvoice() &&
                    (EcgCollectingActivity.collectMode.equals("0") || EcgCollectingActivity.collectMode.equals("1"))) {
                if (collectActivity.countdownDialog != null && collectActivity.countdownDialog.isShowing()) {
                    collectActivity.countdownDialog.dismiss();
                }
            }
        }

        if (collectActivity.leftTimeText != null) {
            if (i >= 0) {
                // The prefix up to and including the space before the number is eight characters,
                // so the number starts at index 8. For i = 15 the span 7..11 covers " 15 ". For i
                // = 5 the span 7..10 covers " 5 ".
                SpannableString sp = new SpannableString("正在采集，还剩 " + i + " 秒结束");
                if (i >= 10) {
                    sp.setSpan(new RelativeSizeSpan(1.5f), 7, 11,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //改变字体大小
                    //改变字体颜色
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")),
                            7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    sp.setSpan(new RelativeSizeSpan(1.5f), 7, 10,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //改变字体大小
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")),
                            7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                collectActivity.leftTimeText.setText(sp);
                // Duration type "00" shows elapsed seconds out of collectTotalTime and advances
                // the bar. Every other type shows elapsed time out of a fixed 8 seconds.
                if (collectActivity.collectDurationType.equals("00")) {
                    LogUtils.e("collecttotaltime-timeLeft-->" + (collectActivity.collectTotalTime - i));
                    collectActivity.collectTimeText.setText(EcgCollectingActivity.buildTimeText("" + (collectActivity.collectTotalTime - i),
                            collectActivity.collectTotalTime + " 秒"
                    ));
                    // The maximum is collectTotalTime shifted left by 5, that is times 32, and it
                    // is reset on every call. progressCount rises by one per call. With
                    // collectTotalTime 30 the maximum is 960, so each call moves the bar by 1/960.
                    collectActivity.collectProgressBar.setMax(collectActivity.collectTotalTime << 5);
                    collectActivity.collectProgressBar.setProgress(collectActivity.progressCount);
                    collectActivity.progressCount++;
                } else {
                    // For example, i = 3 shows 5 elapsed out of 8 seconds.
                    collectActivity.collectTimeText.setText(EcgCollectingActivity.buildTimeText("" + (8 - i), 8 + " 秒"));
                }
            }
        }
    }

    /**
     * Stores the latest packet index on the activity. From index 5 onward it enables the collect
     * button and enables the option button once. For file source types 6 and 8, while the
     * elapsed-time layout is visible, it also shows elapsed time and can stop collection.
     */
    @Override
    public void totalPackageIndex(int i) {
        collectActivity.totalPackageIndex = i;
        if (i >= 5) {
            collectActivity.collectButton.setEnabled(true);
            // optionEnabled only moves from false to true here, so the option button is enabled on
            // the first call at or past index 5 and left alone afterwards.
            if (!collectActivity.optionEnabled) {
                collectActivity.optionButton.setEnabled(true);
                collectActivity.optionEnabled = !collectActivity.optionEnabled;
            }

            if ((collectActivity.elapsedTimeLayout.getVisibility() == View.VISIBLE) &&
                    (collectActivity.fileSourceType == 6 || collectActivity.fileSourceType == 8)) {
                // The subtraction is done in long so a large index minus startPackageIndex cannot
                // overflow int.
                collectActivity.showElapsedTime(EcgCollectingActivity.formatElapsedTime((long) i - (long) collectActivity.startPackageIndex));
                // 超过 9600 个数据包后自动结束采集
                if (((long) i - (long) collectActivity.startPackageIndex) > 9600) {
                    // performClick runs the button's own click listener, so the stop goes through
                    // the same path as a tap. The check repeats on every later call while the
                    // difference stays above 9600.
                    collectActivity.collectButton.performClick();
                }
            }
        }
    }

    /**
     * A value of -1 leaves the display unchanged. Values from 20 to 310 are shown in green when
     * they fall within 60 to 100 and in red otherwise. Anything else shows "--". For example, 55
     * is red and 320 shows "--".
     */
    @Override
    public void heartRateChangeCallBack(int curHeartRate) {
        Log.v("hateChangeCallBac", String.valueOf(curHeartRate));
        if (curHeartRate != -1) {
            if (curHeartRate <= 310 && curHeartRate >= 20) {
                if (curHeartRate <= 100 && curHeartRate >= 60) {
                    collectActivity.heartImage.setImageResource(R.drawable.ecg_lv);
                    // The heart-rate timer is cancelled only for in-range readings. Out-of-range
                    // readings and -1 leave it running.
                    collectActivity.cancelHeartRateTimer();
                    collectActivity.heartRateText.setText(String.valueOf(curHeartRate));
                    collectActivity.heartRateText.setTextColor(Color.parseColor("#03C874"));
                } else {
                    collectActivity.heartImage.setImageResource(R.drawable.ecg_hong);
                    collectActivity.cancelHeartRateTimer();
                    collectActivity.heartRateText.setText(String.valueOf(curHeartRate));
                    collectActivity.heartRateText.setTextColor(Color.parseColor("#F85A46"));
                }
                collectActivity.heartRateText.setText(String.valueOf(curHeartRate));
            } else {
                collectActivity.heartRateText.setText("--");
            }
        }
    }


    /**
     * Refreshes the version label, the battery icon, text and dialog for levels 0 to 4, and then,
     * when leadType is not 1, classifies the eight lead flags. A level outside 0 to 4 still
     * updates the version text and the stored batteryLevel.
     */
    @Override
    public void refreshPower_LeadFall(int batteryLevel, int[] arr) {
        if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
            // The two inserts at index 1 put ".0" after the first digit. For example, a version of
            // 218 becomes "2018" after the first insert and "2.018" after the second.
            StringBuffer buffer = new StringBuffer("" +
                    AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion());
            buffer.insert(1, "0");
            buffer.insert(1, ".");
            collectActivity.versionText.setText("型号：" + AppBluetoothMsg.mCurrentMode + "(" + buffer + ")_1.5.4");
        } else {
            collectActivity.versionText.setText("SDK版本：V" + "1.5.4");
        }
        collectActivity.batteryLevel = batteryLevel;
        if (batteryLevel == 0) {
            Drawable drawable3 = collectActivity.getResources().

                    getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
            collectActivity.batteryImage.setImageDrawable(drawable3);
            collectActivity.batteryText.setText("超低电");

            // The low-battery dialog opens only if it is not already up, checks are enabled and
            // lowBatteryCheckCount has passed 40. Any lead dialog is closed first so the two never
            // overlap.
            if ((collectActivity.lowBatteryDialog == null || !collectActivity.lowBatteryDialog.isShowing())) {
                if (collectActivity.lowBatteryCheckEnabled) {
                    if (collectActivity.lowBatteryCheckCount > 40) {
                        if (collectActivity.chestLeadOffDialog != null && collectActivity.chestLeadOffDialog.isShowing()) {
                            collectActivity.chestLeadOffDialog.dismiss();
                        }
                        if (collectActivity.limbLeadOffDialog != null && collectActivity.limbLeadOffDialog.isShowing()) {
                            collectActivity.limbLeadOffDialog.dismiss();
                        }
                        if (collectActivity.allLeadOffDialog != null && collectActivity.allLeadOffDialog.isShowing()) {
                            collectActivity.allLeadOffDialog.dismiss();
                        }
                        collectActivity.showLowBatteryDialog();
                    }
                }
            }
        } else if (batteryLevel == 1) {
            // Same dialog rule as level 0, with a different icon and label.
            Drawable drawable3 = collectActivity.getResources().

                    getDrawable(R.mipmap.icon_caijixindian_didianliang);
            collectActivity.batteryImage.setImageDrawable(drawable3);
            collectActivity.batteryText.setText("低电量");

            if ((collectActivity.lowBatteryDialog == null || !collectActivity.lowBatteryDialog.isShowing())) {
                if (collectActivity.lowBatteryCheckEnabled) {
                    if (collectActivity.lowBatteryCheckCount > 40) {
                        if (collectActivity.chestLeadOffDialog != null && collectActivity.chestLeadOffDialog.isShowing()) {
                            collectActivity.chestLeadOffDialog.dismiss();
                        }
                        if (collectActivity.limbLeadOffDialog != null && collectActivity.limbLeadOffDialog.isShowing()) {
                            collectActivity.limbLeadOffDialog.dismiss();
                        }
                        if (collectActivity.allLeadOffDialog != null && collectActivity.allLeadOffDialog.isShowing()) {
                            collectActivity.allLeadOffDialog.dismiss();
                        }
                        collectActivity.showLowBatteryDialog();
                    }
                }
            }
        } else if (batteryLevel == 2) {
            Drawable drawable3 = collectActivity.getResources().
                    getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
            collectActivity.batteryImage.setImageDrawable(drawable3);
            collectActivity.batteryText.setText("中电量");

            // batteryToastShown gates the toast, and onBatteryToastShown is called immediately
            // after showing it. Levels 2 to 4 all close an open low-battery dialog.
            if (!collectActivity.batteryToastShown) {
                Toast toast = Toast.makeText(collectActivity,
                        "心电记录仪电量不足，请更换新电池", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                collectActivity.onBatteryToastShown();
            }
            if (collectActivity.lowBatteryDialog != null && collectActivity.lowBatteryDialog.isShowing()) {
                collectActivity.lowBatteryDialog.dismiss();
            }
        } else if (batteryLevel == 3) {
            Drawable drawable3 = collectActivity.getResources().
                    getDrawable(R.mipmap.icon_caijixindian_gandianliang);
            collectActivity.batteryImage.setImageDrawable(drawable3);
            collectActivity.batteryText.setText("高电量");
            if (collectActivity.lowBatteryDialog != null && collectActivity.lowBatteryDialog.isShowing()) {
                collectActivity.lowBatteryDialog.dismiss();
            }
        } else if (batteryLevel == 4) {
            Drawable drawable3 = collectActivity.getResources().
                    getDrawable(R.mipmap.icon_caijixindian_mandianliang);
            collectActivity.batteryImage.setImageDrawable(drawable3);
            collectActivity.batteryText.setText("满电量");

            if (collectActivity.lowBatteryDialog != null && collectActivity.lowBatteryDialog.isShowing()) {
                collectActivity.lowBatteryDialog.dismiss();
            }
        }
        // When leadType is 1, the lead section is skipped and the lead icon and text keep their
        // previous values.
        if (collectActivity.leadType != 1) {
            String str = "";
            Drawable drawable3 = null;
            if (arr != null && arr.length == 8) {
                // Flags 0 to 1 form one group and flags 2 to 7 the other. Both groups clear means
                // normal. Only 2 to 7 off counts toward the chest dialog, and only 0 to 1 off
                // counts toward the limb dialog. Both groups off, handled in the outer else,
                // counts toward the all-leads dialog. An array of any length other than eight
                // leaves the text empty and the drawable null, which clears the icon and text
                // below.
                str = "导联异常";
                // 值为 1 表示该通道导联脱落
                if ((arr[0] != 1 && arr[1] != 1)
                        || (arr[2] != 1 && arr[3] != 1 && arr[4] != 1
                        && arr[5] != 1 && arr[6] != 1 && arr[7] != 1)) {
                    // This counter, checked against 40 in the battery section above, grows on
                    // every eight-flag call while the low-battery dialog is hidden. The outer else
                    // raises it as well.
                    if ((collectActivity.lowBatteryDialog == null || !collectActivity.lowBatteryDialog.isShowing())) {
                        collectActivity.lowBatteryCheckCount++;
                    }
                    // Raised on every call where at least one group is clear. The chest and limb
                    // branches close the all-leads dialog only on the call where this equals 31.
                    collectActivity.allLeadRecoverCount++;
                    if (arr[0] != 1 && arr[1] != 1) {
                        if (arr[2] != 1 && arr[3] != 1 && arr[4] != 1
                                && arr[5] != 1 && arr[6] != 1 && arr[7] != 1) {
                            // leadRecoverCount grows only on fully normal calls while some lead
                            // dialog is open. Each dialog closes on the call where the count
                            // equals exactly 31, because the comparisons use == rather than >=.
                            if (collectActivity.chestLeadOffDialog.isShowing()
                                    || collectActivity.limbLeadOffDialog.isShowing()
                                    || collectActivity.allLeadOffDialog.isShowing()
                            ) {
                                collectActivity.leadRecoverCount++;
                            }
                            if (collectActivity.chestLeadOffDialog != null && collectActivity.chestLeadOffDialog.isShowing()
                                    && collectActivity.leadRecoverCount == 31) {
                                collectActivity.onChestLeadRecovered();
                                collectActivity.chestLeadOffDialog.dismiss();
                            }
                            if (collectActivity.limbLeadOffDialog != null && collectActivity.limbLeadOffDialog.isShowing()
                                    && collectActivity.leadRecoverCount == 31) {
                                collectActivity.onLimbLeadRecovered();
                                collectActivity.limbLeadOffDialog.dismiss();
                            }
                            if (collectActivity.allLeadOffDialog != null && collectActivity.allLeadOffDialog.isShowing()
                                    && collectActivity.leadRecoverCount == 31) {
                                collectActivity.onAllLeadRecovered();
                                collectActivity.allLeadOffDialog.dismiss();
                            }
                            drawable3 = collectActivity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
                            collectActivity.leadStatusText.setTextColor(Color.parseColor("#FFFFFF"));
                            collectActivity.leadNormal = true;
                            str = "导联正常";
                        } else {
                            // Limb flags are clear here, so an open limb dialog closes at once,
                            // while the all-leads dialog waits for its recover count.
                            collectActivity.onLeadAbnormal();
                            if (collectActivity.limbLeadOffDialog != null && collectActivity.limbLeadOffDialog.isShowing()) {
                                collectActivity.onLimbLeadRecovered();
                                collectActivity.limbLeadOffDialog.dismiss();
                            }
                            if (collectActivity.allLeadOffDialog != null && collectActivity.allLeadOffDialog.isShowing()
                                    && collectActivity.allLeadRecoverCount == 31) {
                                collectActivity.onAllLeadRecovered();
                                collectActivity.allLeadOffDialog.dismiss();
                            }
                            // The chest dialog appears on the call where chestLeadOffCount equals
                            // 31, provided it is hidden and the activity is not finishing.
                            collectActivity.chestLeadOffCount++;
                            if (!collectActivity.chestLeadOffDialog.isShowing()
                                    && collectActivity.chestLeadOffCount == 31
                                    && !collectActivity.isFinishing()) {
                                collectActivity.chestLeadOffDialog.show();
                            }
                            drawable3 = collectActivity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                            collectActivity.leadStatusText.setTextColor(Color.parseColor("#FC0E2B"));
                            collectActivity.leadNormal = false;
                        }
                    } else {
                        // This mirrors the chest branch with the groups swapped: the chest dialog
                        // closes at once and limbLeadOffCount drives the limb dialog.
                        collectActivity.onLeadAbnormal();
                        if (collectActivity.chestLeadOffDialog != null && collectActivity.chestLeadOffDialog.isShowing()) {
                            collectActivity.onChestLeadRecovered();
                            collectActivity.chestLeadOffDialog.dismiss();
                        }
                        if (collectActivity.allLeadOffDialog != null && collectActivity.allLeadOffDialog.isShowing()
                                && collectActivity.allLeadRecoverCount == 31) {
                            collectActivity.onAllLeadRecovered();
                            collectActivity.allLeadOffDialog.dismiss();
                        }
                        collectActivity.limbLeadOffCount++;
                        if (!collectActivity.limbLeadOffDialog.isShowing()
                                && collectActivity.limbLeadOffCount == 31) {
                            collectActivity.limbLeadOffDialog.show();
                        }
                        drawable3 = collectActivity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                        collectActivity.leadStatusText.setTextColor(Color.parseColor("#FC0E2B"));
                        collectActivity.leadNormal = false;
                    }
                } else {
                    // Both groups are off, so both single-group dialogs close at once and the
                    // all-leads dialog appears on the call where allLeadOffCount equals 31.
                    if ((collectActivity.lowBatteryDialog == null || !collectActivity.lowBatteryDialog.isShowing())) {
                        collectActivity.lowBatteryCheckCount++;
                    }
                    collectActivity.onLeadAbnormal();
                    collectActivity.onAllLeadsOff();
                    if (collectActivity.chestLeadOffDialog != null && collectActivity.chestLeadOffDialog.isShowing()) {
                        collectActivity.onChestLeadRecovered();
                        collectActivity.chestLeadOffDialog.dismiss();
                    }
                    if (collectActivity.limbLeadOffDialog != null && collectActivity.limbLeadOffDialog.isShowing()) {
                        collectActivity.onLimbLeadRecovered();
                        collectActivity.limbLeadOffDialog.dismiss();
                    }
                    collectActivity.allLeadOffCount++;
                    if (!collectActivity.allLeadOffDialog.isShowing()
                            && collectActivity.allLeadOffCount == 31) {
                        collectActivity.allLeadOffDialog.show();
                    }
                    drawable3 = collectActivity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
                    collectActivity.leadNormal = false;
                    collectActivity.leadStatusText.setTextColor(Color.parseColor("#FC0E2B"));
                }
            }
            // Writes whatever the branches chose, including the null drawable and empty text when
            // the flag array has the wrong shape.
            collectActivity.leadImage.setImageDrawable(drawable3);
            collectActivity.leadStatusText.setText(str);
        }
    }

    /**
     * Marks the device connected, fills the serial label by matching the MAC and switches the
     * Bluetooth icon. It then broadcasts the MAC with a millisecond timestamp, clears
     * totalPackageIndex, refreshes the collect state and closes the connecting dialog.
     */
    @Override
    public void connectedRemoteDevice() {
        collectActivity.onDeviceConnected();
        collectActivity.updateConnectViews();
        if (collectActivity.connectFailDialog != null && collectActivity.connectFailDialog.isShowing()) {
            collectActivity.connectFailDialog.dismiss();
        }
        // The MAC comes from the superclass and is kept on the activity, where the broadcast below
        // reads it.
        collectActivity.connectedMac = getRemoteDeviceMac();
        if (collectActivity.deviceMacs != null && collectActivity.connectedMac != null &&
                !"".equals(collectActivity.connectedMac)
        ) {
            // deviceMacs and deviceSerials are read as parallel lists, with serial i belonging to
            // MAC i. The lookup runs only when their sizes match; otherwise the serial label is
            // left unchanged.
            if (collectActivity.deviceMacs.size() == collectActivity.deviceSerials.size()) {
                for (int i = 0; i < collectActivity.deviceMacs.size(); i++) {
                    if (collectActivity.deviceMacs.get(i).equals(collectActivity.connectedMac)) {
                        if (collectActivity.deviceSerials != null && collectActivity.deviceSerials.size() > 0) {
                            String str = collectActivity.deviceSerials.get(i);

                            //序列号%4之1个空格
                            String reg = "(.{4})";
                            // Inserts a space after every group of four characters. For example,
                            // "ABCD1234EF" becomes "ABCD 1234 EF", and "ABCD1234" becomes "ABCD
                            // 1234 " with a trailing space.
                            Pattern p = Pattern.compile(reg);
                            Matcher m = p.matcher(str);
                            str = m.replaceAll("$1 ");
                            collectActivity.serialText.setText("序列号：" + str);
                        } else {
                            collectActivity.serialText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        Drawable drawable = collectActivity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
        collectActivity.bluetoothImage.setImageDrawable(drawable);
        collectActivity.bluetoothText.setText("已连接");
        // The extras carry the connected MAC and the current time in milliseconds as a string.
        collectActivity.sendBroadcast(new Intent("ecg.knx.remote.connected.macAddress")
                .putExtra("ecg_connected_mac", collectActivity.connectedMac)
                .putExtra("ecg_send_broadcast_time", System.currentTimeMillis() + ""));
        // Cleared so the field shows no packets until the next totalPackageIndex call writes a new
        // value.
        collectActivity.totalPackageIndex = 0;
        collectActivity.refreshCollectState();
        if (collectActivity.connectingDialog != null && collectActivity.connectingDialog.isShowing()) {
            collectActivity.connectingDialog.dismiss();
        }
    }


    /**
     * Resets the Bluetooth, lead and battery labels and waits a second. If sendHolterCmdResult set
     * holterStarted, it posts DialogRefreshRunnable. Otherwise it announces the disconnect, shows
     * the disconnect dialog and cancels the timers.
     */
    @Override
    public void disconnectedRemoteDevice() {
        Drawable drawable = collectActivity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        collectActivity.bluetoothImage.setImageDrawable(drawable);
        collectActivity.bluetoothText.setText("已断开");
        collectActivity.leadStatusText.setText("---");
        collectActivity.batteryText.setText("---");
        try {
            // Blocks whichever thread invoked this callback for one second before the branch below
            // runs. An interrupt only prints the trace and carries on.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (collectActivity.holterStarted) {
            collectActivity.runOnUiThread(new DialogRefreshRunnable(this));
        } else {
            // The whole branch requires connectFailDialog to exist and be hidden. A null dialog
            // therefore suppresses the speech, the disconnect dialog and the timer cancellation
            // alike.
            if (collectActivity.connectFailDialog != null && !collectActivity.connectFailDialog.isShowing()) {
                if ((ECGGlobalSettings.isEcgcollectvoice())) {
                    // A countdownState of zero or more cuts off current speech before announcing.
                    // A state of -1 announces only when the engine is idle. Any state below -1
                    // says nothing.
                    if (collectActivity.countdownState >= 0) {
                        collectActivity.textToSpeech.stop();
                        collectActivity.speak("心电采集仪断开");
                    } else if (collectActivity.countdownState == -1) {
                        if (!collectActivity.textToSpeech.isSpeaking()) {
                            collectActivity.speak("心电采集仪断开");
                        }
                    }
                }
                // The disconnect dialog is shown only when exitDialog exists and is hidden and the
                // activity is not finishing.
                if (collectActivity.exitDialog != null && !collectActivity.exitDialog.isShowing()) {
                    if (!collectActivity.isFinishing()) {
                        collectActivity.disconnectDialog.show();
                    }
                }
                if (collectActivity.countdownState >= 0) {
                    // Both timers must be non-null for either to be cancelled.
                    if (collectActivity.collectTimer != null && collectActivity.countdownTimer != null) {
                        collectActivity.collectTimer.cancel();
                        collectActivity.countdownTimer.cancel();
                    }
                }
            }
        }
    }

    /**
     * No action. bluetoothOffing does the speech, icon and timer work for the adapter turning off.
     */
    @Override
    public void bluetoothOff() {
    }

    /**
     * Uses the same speech rule as a disconnect, but without the dialog gate. While a countdown is
     * active, it stops both timers once the icon and label are updated.
     */
    @Override
    public void bluetoothOffing() {
        if (ECGGlobalSettings.isEcgcollectvoice()) {
            if (collectActivity.countdownState >= 0) {
                collectActivity.textToSpeech.stop();
                collectActivity.speak("心电采集仪断开");
            } else if (collectActivity.countdownState == -1) {
                if (!collectActivity.textToSpeech.isSpeaking()) {
                    collectActivity.speak("心电采集仪断开");
                }
            }
        }

        Drawable drawable = collectActivity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
        collectActivity.bluetoothImage.setImageDrawable(drawable);
        collectActivity.bluetoothText.setText("蓝牙关闭");
        if (collectActivity.countdownState >= 0) {
            if (collectActivity.collectTimer != null && collectActivity.countdownTimer != null) {
                collectActivity.collectTimer.cancel();
                collectActivity.countdownTimer.cancel();
            }
        }
    }

    /**
     * No action. bluetoothOning sets the icon and label when the adapter turns on.
     */
    @Override
    public void bluetoothOn() {
    }

    @Override
    public void bluetoothOning() {
        Drawable drawable = collectActivity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        collectActivity.bluetoothImage.setImageDrawable(drawable);
        collectActivity.bluetoothText.setText("蓝牙打开");
    }


    /**
     * Status 1 shows connectFailDialog, with optional speech. Status 8 shows it whenever the
     * activity is not finishing. Status 10 may show the disconnect dialog. Any other value only
     * refreshes the connect views.
     */
    @Override
    public void discoveryFinish(int remoteConnectedDeviceStatus) {
        Log.v("wxlBLEBLE", "isconnected===" + remoteConnectedDeviceStatus);
        if (remoteConnectedDeviceStatus == 1) {
            if (collectActivity.disconnectDialog != null && !collectActivity.disconnectDialog.isShowing()) {
                // The empty then-branch means that any one of these conditions suppresses both the
                // speech and the connect-fail dialog.
                if (collectActivity.exitDialog == null || collectActivity.exitDialog.isShowing() ||
                        collectActivity.isDestroyed() ||
                        (collectActivity.promptDialog != null && collectActivity.promptDialog.isShowing())) {

                } else {
                    if ((ECGGlobalSettings.isEcgcollectvoice())) {
                        if (!collectActivity.textToSpeech.isSpeaking()) {
                            collectActivity.speak("未连接上心电采集仪");
                        }
                    }
                    if (!collectActivity.isFinishing()) {
                        collectActivity.connectFailDialog.show();
                    }
                }
            }
        } else if (remoteConnectedDeviceStatus == 8) {
            if (!collectActivity.isFinishing()) {
                if (!collectActivity.connectFailDialog.isShowing()) {
                    collectActivity.connectFailDialog.show();
                }
            }
        } else if (remoteConnectedDeviceStatus == 10) {
            // The disconnect dialog appears only in mode "0", with no Holter run active, while
            // canShowDisconnect is true and the dialog is not already showing.
            if (!collectActivity.isFinishing()
                    && !collectActivity.disconnectDialog.isShowing()
                    && EcgCollectingActivity.collectMode.equals("0")
                    && !collectActivity.holterRunning
                    && collectActivity.canShowDisconnect) {
                collectActivity.disconnectDialog.show();
            }
        } else {
            collectActivity.updateConnectViews();
        }
    }


    /**
     * The holterStarted value set here is what disconnectedRemoteDevice later reads to choose
     * between DialogRefreshRunnable and its own dialog path.
     */
    @Override
    public void sendHolterCmdResult(boolean result) {
        Log.i("blb", "holter result:" + result);
        if (result) {
            collectActivity.holterStarted = true;
            collectActivity.runOnUiThread(new CollectionShutdownTask(this));
        } else {
            collectActivity.holterStarted = false;
            collectActivity.runOnUiThread(new StartFailureDialogTask(this));
        }
    }

    /**
     * Closes the loading view. In the mode where getCollectMode() is true, it toasts a hint to
     * wait for a stable waveform. It starts holterStartTimer only when AppBluetoothMsg reports a
     * Holter run and the timer exists.
     */
    @Override
    public void connectedSuccess() {
        collectActivity.hideLoading();
        if (ECGGlobalSettings.getCollectMode()) {
            Toast.makeText(collectActivity, "波形稳定后再点击开始", Toast.LENGTH_SHORT).show();
        }
        if (AppBluetoothMsg.isHolterRuning && collectActivity.holterStartTimer != null) {
            collectActivity.holterStartTimer.start();
        }
    }

    @Override
    public void getVersionFailed() {
        // A new dialog is built on each call. It is passed to StopConfirmDialogListener so the
        // listener can act on that same instance.
        SelfDialogs selfDialogs = new SelfDialogs(collectActivity, false, "#03C874");
        selfDialogs.setNotice(false, null);
        selfDialogs.setMessageText("获取版本号失败");
        selfDialogs.setYesButton("我知道了", new StopConfirmDialogListener(this, selfDialogs));
        if (!collectActivity.isFinishing()) {
            selfDialogs.show();
        }
    }

    /**
     * Acts only in mode "3" when the HolterTag preference is "0", and an unset preference defaults
     * to "1". Firmware other than "2.18" reports success straight away. Firmware "2.18" compares
     * inspection numbers first.
     */
    @Override
    public void holterMemberInfo(HolterInfo holterInfo) {
        //动态心电
        collectActivity.holterInfo = holterInfo;
        if (EcgCollectingActivity.collectMode != null && "3".equals(EcgCollectingActivity.collectMode)) {
            if (PrefsStore.getString(collectActivity, "HolterTag", "1").
                    equals("0")) {
                if (!(AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.
                        mCurrentVersionDetails.equals("2.18"))) {
                    // Success paths broadcast the result "1" and build a new started dialog, but
                    // only when no started dialog is currently visible, so repeated calls do not
                    // stack dialogs.
                    if ((collectActivity.holterStartedDialog == null || !collectActivity.holterStartedDialog.isShowing())) {
                        Intent intent = new Intent("com.dallatec.collect_holter.result");
                        intent.putExtra("com.dallatec.collect_holter.result", "1");
                        collectActivity.sendBroadcast(intent);
                        collectActivity.holterStartedDialog = new SelfDialogs(collectActivity, false, "#03C874");
                        collectActivity.holterStartedDialog.setNotice(false, null);
                        collectActivity.holterStartedDialog.setMessageText("动态心电已启动");
                        collectActivity.holterStartedDialog.setYesButton("我知道了",
                                new ScheduledCloseSecondYesListener(this));
                        if (!collectActivity.isFinishing()) {
                            collectActivity.holterStartedDialog.show();
                        }
                    }
                } else {
                    if (collectActivity.examInfo.getInspectionNumber() != null &&
                            collectActivity.examInfo.getInspectionNumber().length() != 0) {
                        // Leading zeros are stripped from both numbers before comparing, so
                        // "000123" and "123" match. A mismatch shows the failure dialog and sends
                        // no broadcast.
                        if ((collectActivity.examInfo.getInspectionNumber().replaceAll("^(0+)", "")).
                                equals(collectActivity.holterInfo.getInspection_number().
                                        replaceAll("^(0+)", ""))) {
                            if ((collectActivity.holterStartedDialog == null || !collectActivity.holterStartedDialog.isShowing())) {
                                Intent intent = new Intent("com.dallatec.collect_holter.result");
                                intent.putExtra("com.dallatec.collect_holter.result", "1");
                                collectActivity.sendBroadcast(intent);

                                collectActivity.holterStartedDialog = new SelfDialogs(collectActivity, false, "#03C874");
                                collectActivity.holterStartedDialog.setNotice(false, null);
                                collectActivity.holterStartedDialog.setMessageText("动态心电已启动");
                                collectActivity.holterStartedDialog.setYesButton("我知道了",
                                        new HolterDialogClickListener(this));
                                if (!collectActivity.isFinishing()) {
                                    collectActivity.holterStartedDialog.show();
                                }
                            }
                        } else {
                            SelfDialogs selfDialogs = new SelfDialogs(collectActivity,
                                    false, "#03C874");
                            selfDialogs.setMessageText("动态心电启动失败");
                            selfDialogs.setNotice(false, "请更换设备，或联系客服 400-000-0000 购买新的设备。");

                            selfDialogs.setYesButton("我知道了",
                                    new HolterDialogConfirmListener(this, selfDialogs));
                            if (!collectActivity.isFinishing()) {
                                selfDialogs.show();
                            }
                        }
                    } else {
                        // An empty or null local inspection number skips the comparison and
                        // reports success. This path uses ScheduledCloseYesListener rather than
                        // HolterDialogClickListener.
                        if ((collectActivity.holterStartedDialog == null || !collectActivity.holterStartedDialog.isShowing())) {
                            Intent intent = new Intent("com.dallatec.collect_holter.result");
                            intent.putExtra("com.dallatec.collect_holter.result", "1");
                            collectActivity.sendBroadcast(intent);

                            collectActivity.holterStartedDialog = new SelfDialogs(collectActivity, false, "#03C874");
                            collectActivity.holterStartedDialog.setNotice(false, null);
                            collectActivity.holterStartedDialog.setMessageText("动态心电已启动");
                            collectActivity.holterStartedDialog.setYesButton("我知道了",
                                    new ScheduledCloseYesListener(this));
                            if (!collectActivity.isFinishing()) {
                                collectActivity.holterStartedDialog.show();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void lostFrameSequence(int i) {
        // The superclass runs first, then the activity's loss counter rises. The label shows the
        // number lost and the number lost minus the number retrieved. For example, 5 lost and 3
        // retrieved shows 5 and 2.
        super.lostFrameSequence(i);
        collectActivity.lostFrameCount++;
        collectActivity.frameLossText.setText(String.format("丢包数：%s，未补回：%s",
                collectActivity.lostFrameCount, collectActivity.lostFrameCount - collectActivity.retrievedFrameCount));
    }

    @Override
    public void retrieveFrameSequence(int i) {
        // Mirrors lostFrameSequence: each retrieval lowers the unrecovered figure shown by one,
        // while the lost total stays the same.
        super.retrieveFrameSequence(i);
        collectActivity.retrievedFrameCount++;
        collectActivity.frameLossText.setText(String.format("丢包数：%s，未补回：%s",
                collectActivity.lostFrameCount, collectActivity.lostFrameCount - collectActivity.retrievedFrameCount));
    }
}
