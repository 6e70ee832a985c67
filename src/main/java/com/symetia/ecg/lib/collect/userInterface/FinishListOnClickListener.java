/*
 * On click, stops ECG collection and returns a copy of the collected ECG data in the result intent
 * with result code 127. It dismisses finishDialog and finishes the activity 100 ms later through
 * FinishActivityRunnable. The steps match EcgRecordCountDownTimer.onFinish, except that
 * timeoutDialog is not touched.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

final class FinishListOnClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    FinishListOnClickListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.ecgCollector != null) {
            this.activity.ecgCollector.destroyAction();
            KXBEcgCollectingActivity.access$21400(this.activity);
        }
        // Copying before the clear keeps the entries in the intent. After clearing, the label
        // shows "(0)", and the span from index 1 to 2 covers the digit.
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
        // finish is delayed 100 ms, while finishDialog below is dismissed at once.
        this.activity.mainHandler.postDelayed(new FinishActivityRunnable(this), 100);
        this.activity.finishDialog.dismiss();
    }
}
