/*
 * Takes one ECG data record and a source type, then picks the next step from the global observer
 * mode, the activity's file-mode flag and its collect state. Depending on the branch, it stores
 * the record in ecgDataList, hands it to file handling, completes or restarts collection, or opens
 * the upload screen and finishes. Most branches end by restarting collection for the source type
 * and re-enabling the action button.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upload.userInterface.NormalModeUploadActivity;
import com.symetia.ecg.axd.lib.utils.LogUtils;

final class EcgDataDisplayTask implements Runnable {
    final EcgCollectMonitorCallback holder;
    final ECGData data;
    /**
     * A value of 0 selects fileSourceType 0 and prepareCollectView. A value of 1 selects
     * fileSourceType 3 and startFileCollect. Any other value changes neither, but the button is
     * still re-enabled.
     */
    final int sourceType;

    EcgDataDisplayTask(EcgCollectMonitorCallback monitor, ECGData data, int sourceType) {
        this.holder = monitor;
        this.data = data;
        this.sourceType = sourceType;
    }

    @Override
    public final void run() {
        // In observer mode "1" the record is always added to ecgDataList first, before the state
        // is checked.
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            this.holder.activity.ecgDataList.add(this.data);
            // State "00" completes collection and returns, so the countdown reset, the restart and
            // the button step below are all skipped.
            if (this.holder.activity.collectState.equals("00")) {
                KXBEcgCollectingActivity.onCollectComplete(this.holder.activity);
                return;
            }
            // Indices 7 to 11 cover the " -- " placeholder (space, two dashes, space). It is drawn
            // 1.5 times larger in color #FF7F50, and flag 17 is
            // Spannable.SPAN_INCLUSIVE_EXCLUSIVE.
            SpannableString s = new SpannableString("正在采集，还剩 -- 秒结束");
            s.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
            this.holder.activity.countdownText.setText(s);
            if (this.sourceType == 0) {
                this.holder.activity.fileSourceType = 0;
                this.holder.activity.prepareCollectView();
            } else if (this.sourceType == 1) {
                this.holder.activity.fileSourceType = 3;
                KXBEcgCollectingActivity.startFileCollect(this.holder.activity);
            }
            Log.i("blb", "file source type:" + this.holder.activity.fileSourceType + ", " + this.sourceType);
            // The button is re-enabled whatever the source type was.
            this.holder.activity.actionButton.setEnabled(true);
        } else if (ECGGlobalSettings.getObserverMode().equals("0")) {
            // With observer mode "0" and file mode "1", the record goes to handleFileData and is
            // not added to ecgDataList. No countdown reset happens in this case.
            if (KXBEcgCollectingActivity.fileModeFlag.equals("1")) {
                KXBEcgCollectingActivity.handleFileData(this.holder.activity, this.data);
                if (this.sourceType == 0) {
                    this.holder.activity.fileSourceType = 0;
                    this.holder.activity.prepareCollectView();
                } else if (this.sourceType == 1) {
                    this.holder.activity.fileSourceType = 3;
                    KXBEcgCollectingActivity.startFileCollect(this.holder.activity);
                }
                Log.i("blb", "file source type:" + this.holder.activity.fileSourceType + ", " + this.sourceType);
                this.holder.activity.actionButton.setEnabled(true);
                return;
            }
            this.holder.activity.ecgDataList.add(this.data);
            // Upload happens only when the state is "00" and userInfo is set. State "00" without
            // userInfo restarts collection like any other state.
            if (!this.holder.activity.collectState.equals("00") || this.holder.activity.userInfo == null) {
                SpannableString s = new SpannableString("正在采集，还剩 -- 秒结束");
                s.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
                this.holder.activity.countdownText.setText(s);
                if (this.sourceType == 0) {
                    this.holder.activity.fileSourceType = 0;
                    this.holder.activity.prepareCollectView();
                } else if (this.sourceType == 1) {
                    this.holder.activity.fileSourceType = 3;
                    KXBEcgCollectingActivity.startFileCollect(this.holder.activity);
                }
                Log.i("blb", "file source type:" + this.holder.activity.fileSourceType + ", " + this.sourceType);
                this.holder.activity.actionButton.setEnabled(true);
                return;
            }
            // Opens the upload screen, carrying the user info and this record as the ecg_user_info
            // and ecg_finish_data extras.
            Intent intent = new Intent(this.holder.activity, NormalModeUploadActivity.class);
            intent.putExtra("ecg_user_info", this.holder.activity.userInfo);
            intent.putExtra("ecg_finish_data", this.data);
            this.holder.activity.startActivity(intent);
            // The activity finishes 100 ms after the upload screen is launched, not at once.
            this.holder.activity.uiHandler.postDelayed(new FinishActivityTask3(this), 100);
        } else if (KXBEcgCollectingActivity.fileModeFlag.equals("1")) {
            KXBEcgCollectingActivity.handleFileData(this.holder.activity, this.data);
            if (this.sourceType == 0) {
                this.holder.activity.fileSourceType = 0;
                this.holder.activity.prepareCollectView();
            } else if (this.sourceType == 1) {
                this.holder.activity.fileSourceType = 3;
                KXBEcgCollectingActivity.startFileCollect(this.holder.activity);
            }
            Log.i("blb", "file source type:" + this.holder.activity.fileSourceType + ", " + this.sourceType);
            this.holder.activity.actionButton.setEnabled(true);
        } else if (this.holder.activity.collectState.equals("00")) {
            LogUtils.e("静息心电");
            this.holder.activity.ecgDataList.add(this.data);
            KXBEcgCollectingActivity.startRestingCollect(this.holder.activity);
        } else {
            this.holder.activity.ecgDataList.add(this.data);
            SpannableString s = new SpannableString("正在采集，还剩 -- 秒结束");
            s.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
            this.holder.activity.countdownText.setText(s);
            if (this.sourceType == 0) {
                this.holder.activity.fileSourceType = 0;
                this.holder.activity.prepareCollectView();
            } else if (this.sourceType == 1) {
                this.holder.activity.fileSourceType = 3;
                KXBEcgCollectingActivity.startFileCollect(this.holder.activity);
            }
            Log.i("blb", "file source type:" + this.holder.activity.fileSourceType + ", " + this.sourceType);
            this.holder.activity.actionButton.setEnabled(true);
        }
    }
}
