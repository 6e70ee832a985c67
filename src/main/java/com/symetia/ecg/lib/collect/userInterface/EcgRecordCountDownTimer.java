/*
 * Counts down 180 seconds in one-second ticks for KXBEcgCollectingActivity and calls access$34100
 * when 30 seconds are left. On finish it stops collection and returns a copy of the ECG data in
 * the result intent with result code 127. It then finishes the activity 100 ms later through
 * RecordFinishRunnable.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.util.ArrayList;

final class EcgRecordCountDownTimer extends CountDownTimer {
    final KXBEcgCollectingActivity activity;

    EcgRecordCountDownTimer(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        super(180000, 1000);
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division matches any remaining time from 30000 to 30999 ms, e.g. 30500 / 1000 =
        // 30, so the call runs on the tick that falls in that second.
        if (millisUntilFinished / 1000 == 30) {
            KXBEcgCollectingActivity.access$34100(this.activity);
        }
    }

    @Override
    public final void onFinish() {
        if (this.activity.timeoutDialog != null) {
            this.activity.timeoutDialog.dismiss();
        }
        if (this.activity.ecgCollector != null) {
            this.activity.ecgCollector.destroyAction();
            KXBEcgCollectingActivity.access$21400(this.activity);
        }
        // The entries are copied into a new list before ecgDataList is cleared, so the intent
        // keeps them. After the clear, the label reads "(0)" and the span from index 1 to length -
        // 1 colours just the digit.
        ArrayList localArray = new ArrayList();
        for (int i = 0; i < this.activity.ecgDataList.size(); i++) {
            localArray.add(this.activity.ecgDataList.get(i));
        }
        this.activity.ecgDataList.clear();
        Log.i("blb", "result array size:" + localArray.size() + ", source size:" + this.activity.ecgDataList.size());
        String diagnoseDescStr = "(" + this.activity.ecgDataList.size() + ")";
        SpannableString localSpanStr = new SpannableString(diagnoseDescStr);
        localSpanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, diagnoseDescStr.length() - 1, 17);
        this.activity.dataCountText.setText(localSpanStr);
        this.activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", localArray);
        this.activity.setResult(127, this.activity.resultIntent);
        this.activity.mainHandler.postDelayed(new RecordFinishRunnable(this), 100);
    }
}
