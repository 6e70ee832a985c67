/*
 * Counts down 180 seconds of collection in one-second ticks. When 30 seconds are left it prepares
 * and shows the activity's timeoutDialog. At the end it dismisses that dialog, stops the collector
 * and uploads its data, and hands the collected list back through resultIntent with result code
 * 127. It then posts CollectFinishRunnable to finish the activity 100 ms later, the same end path
 * the finish button's listener takes.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.utils.OnClickUtils;

import java.util.ArrayList;

final class CollectTimeoutTimer extends CountDownTimer {
    final EcgCollectingActivity activity;

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so any tick with 30000 to 30999 ms remaining counts as 30
        // seconds.
        long secondsLeft = millisUntilFinished / 1000;
        Log.i("blb", "isconnected===" + secondsLeft);
        if (secondsLeft == 30) {
            EcgCollectingActivity.prepareTimeoutDialog(this.activity);
            if (OnClickUtils.isNotFastClick()) {
                // Nothing is shown while the activity is finishing or when the dialog is already
                // up, so a second call cannot open it twice.
                if (this.activity.isFinishing() || this.activity.timeoutDialog.isShowing()) {
                    return;
                }
                this.activity.timeoutDialog.show();
            }
        }
    }

    CollectTimeoutTimer(EcgCollectingActivity ecgCollectingActivity) {
        // 180000 ms in total, with onTick about every 1000 ms.
        super(180000L, 1000L);
        this.activity = ecgCollectingActivity;
    }

    @Override
    public final void onFinish() {
        if (this.activity.timeoutDialog != null) {
            this.activity.timeoutDialog.dismiss();
        }
        if (this.activity.collector != null) {
            this.activity.collector.destroyAction();
            EcgCollectingActivity.uploadCollectData(this.activity);
        }
        // The copy is made before dataList.clear(), so the result list keeps the entries and the
        // source ends empty.
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.activity.dataList.size(); i++) {
            arrayList.add(this.activity.dataList.get(i));
        }
        this.activity.dataList.clear();
        Log.i("blb", "result array size:" + arrayList.size() + ", source size:" + this.activity.dataList.size());
        SpannableString spannableString = new SpannableString("(0)");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, spannableString.length() + (-1), 17);
        this.activity.countText.setText(spannableString);
        this.activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", arrayList);
        this.activity.setResult(127, this.activity.resultIntent);
        this.activity.handler.postDelayed(new CollectFinishRunnable(this), 100L);
    }
}
