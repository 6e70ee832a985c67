/*
 * Decides what happens after one ECG sample arrives, branching first on the global observer mode
 * ("1", "0" or anything else), then on processFlag and leadNumber. Depending on the branch, the
 * record is either handed to processCollectedData or appended to ecgDataList. The session then
 * either ends (observer finish, resting finish, or a jump to the upload screen), or collection
 * continues with the countdown text reset and a restart in the same source. Each continuing branch
 * re-enables the collect button, even when sourceType matches neither 0 nor 1.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.userInterface.NormalModeUploadActivity;
import com.symetia.ecg.axd.lib.utils.LogUtils;

    /**
     * 处理一次采集得到的ECG数据
     */
    final class SampleResultRunnable implements Runnable {
        /**
         * Gives access to collectActivity, whose list, views, handler and restart methods every
         * branch uses.
         */
        final EcgCollectCallback holder;
        final ECGData data;
        /**
         * 0 leads to restartAutoCollect with fileSourceType 0, and 1 to restartManualCollect with
         * fileSourceType 3. Any other value leaves fileSourceType unchanged and restarts nothing.
         */
        final int sourceType;

        SampleResultRunnable(EcgCollectCallback holder, ECGData data, int sourceType) {
            this.holder = holder;
            this.data = data;
            this.sourceType = sourceType;
        }

        @Override
        public void run() {
            // Observer mode: the sample is always stored in ecgDataList and never passed to
            // processCollectedData, whatever processFlag holds.
            if (ECGGlobalSettings.getObserverMode().equals("1")) {
                //留观模式
                holder.collectActivity.ecgDataList.add(data);
                // Lead number "00" ends the observer session at once; any other value keeps
                // sampling.
                if (holder.collectActivity.leadNumber.equals("00")) {
                    holder.collectActivity.finishObserverCollect();
                } else {
                    final SpannableString spanString = new SpannableString("正在采集，还剩 -- 秒结束");
                    // Indices 7 to 11 of the text cover the " -- " placeholder, which is enlarged
                    // 1.5 times and colored.
                    spanString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.collectActivity.collectTimeText.setText(spanString);
                    if (sourceType == 0) {
                        holder.collectActivity.fileSourceType = 0;
                        holder.collectActivity.restartAutoCollect();
                    } else if (sourceType == 1) {
                        holder.collectActivity.fileSourceType = 3;
                        holder.collectActivity.restartManualCollect();
                    }
                    // The log shows the new fileSourceType next to the incoming sourceType; after
                    // a sample with sourceType 1 it reads "3, 1".
                    Log.i("blb", "file source type:" + holder.collectActivity.fileSourceType + ", " + sourceType);

                    holder.collectActivity.collectButton.setEnabled(true);
                }
            } else if (ECGGlobalSettings.getObserverMode().equals("0")) {
                // processFlag is a static field of EcgCollectingActivity. When it is "1", the
                // sample goes to processCollectedData instead of ecgDataList, and collection
                // restarts without the countdown text being reset.
                if (EcgCollectingActivity.processFlag.equals("1")) {
                    holder.collectActivity.processCollectedData(data);
                    if (sourceType == 0) {
                        holder.collectActivity.fileSourceType = 0;
                        holder.collectActivity.restartAutoCollect();
                    } else if (sourceType == 1) {
                        holder.collectActivity.fileSourceType = 3;
                        holder.collectActivity.restartManualCollect();
                    }
                    Log.i("blb", "file source type:" + holder.collectActivity.fileSourceType + ", " + sourceType);

                    holder.collectActivity.collectButton.setEnabled(true);
                } else {

                    holder.collectActivity.ecgDataList.add(data);
                    // The upload screen opens only when the lead number is "00" and ecgUserInfo is
                    // set. With "00" but a null ecgUserInfo, control falls to the else branch: the
                    // sample is kept and sampling restarts.
                    if (holder.collectActivity.leadNumber.equals("00") && holder.collectActivity.ecgUserInfo != null) {
                        Intent intent = new Intent(holder.collectActivity, NormalModeUploadActivity.class);
                        intent.putExtra("ecg_user_info", holder.collectActivity.ecgUserInfo);
                        // Only this latest sample is sent as ecg_finish_data; earlier entries in
                        // ecgDataList are not put into this intent.
                        intent.putExtra("ecg_finish_data", data);
                        holder.collectActivity.startActivity(intent);
                        // startActivity runs first, and the current screen is finished 100 ms
                        // later through DelayedActivityFinishRunnable.
                        holder.collectActivity.handler.postDelayed(new DelayedActivityFinishRunnable(this), 100);
                    } else {
                        final SpannableString spanString = new SpannableString("正在采集，还剩 -- 秒结束");
                        spanString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.collectActivity.collectTimeText.setText(spanString);
                        if (sourceType == 0) {
                            holder.collectActivity.fileSourceType = 0;
                            holder.collectActivity.restartAutoCollect();
                        } else if (sourceType == 1) {
                            holder.collectActivity.fileSourceType = 3;
                            holder.collectActivity.restartManualCollect();
                        }
                        Log.i("blb", "file source type:" + holder.collectActivity.fileSourceType + ", " + sourceType);

                        holder.collectActivity.collectButton.setEnabled(true);
                    }
                }
            } else {
                // Any mode other than "1" or "0" behaves like mode "0" when processFlag is "1".
                if (EcgCollectingActivity.processFlag.equals("1")) {
                    holder.collectActivity.processCollectedData(data);
                    if (sourceType == 0) {
                        holder.collectActivity.fileSourceType = 0;
                        holder.collectActivity.restartAutoCollect();
                    } else if (sourceType == 1) {
                        holder.collectActivity.fileSourceType = 3;
                        holder.collectActivity.restartManualCollect();
                    }
                    Log.i("blb", "file source type:" + holder.collectActivity.fileSourceType + ", " + sourceType);

                    holder.collectActivity.collectButton.setEnabled(true);
                } else {
                    // Resting case: lead number "00" stores the sample and calls
                    // finishRestingCollect instead of opening the upload screen, with no
                    // ecgUserInfo check.
                    if (holder.collectActivity.leadNumber.equals("00")) {
                        LogUtils.e("静息心电");
                        holder.collectActivity.ecgDataList.add(data);
                        holder.collectActivity.finishRestingCollect();
                    } else {
                        // With any other lead number, the sample is stored and collection restarts
                        // exactly as in the continuing branch of mode "0".
                        holder.collectActivity.ecgDataList.add(data);
                        final SpannableString spanString = new SpannableString("正在采集，还剩 -- 秒结束");
                        spanString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.collectActivity.collectTimeText.setText(spanString);
                        if (sourceType == 0) {
                            holder.collectActivity.fileSourceType = 0;
                            holder.collectActivity.restartAutoCollect();
                        } else if (sourceType == 1) {
                            holder.collectActivity.fileSourceType = 3;
                            holder.collectActivity.restartManualCollect();
                        }
                        Log.i("blb", "file source type:" + holder.collectActivity.fileSourceType + ", " + sourceType);

                        holder.collectActivity.collectButton.setEnabled(true);
                    }
                }
            }
        }
    }
