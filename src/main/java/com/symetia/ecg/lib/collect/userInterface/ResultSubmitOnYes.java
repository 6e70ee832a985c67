/*
 * Handles the submit dialog's yes button. It stops device monitoring, returns the collected ECG
 * records to the calling screen through the result intent, and then closes the activity shortly
 * after.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.ArrayList;

final class ResultSubmitOnYes implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity2 activity;

    // 构造函数
    ResultSubmitOnYes(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }

    // 点击yes的回调
    @Override
    public final void onYesClick() {
        this.activity.submitDialog.cancel();
        // offInterface runs only when a monitorData object exists, and only after its
        // destroyAction.
        if (this.activity.monitorData != null) {
            this.activity.monitorData.destroyAction();
            this.activity.offInterface();
        }
        // The records are copied into a new list before ecgDataList is cleared, so the intent
        // keeps them while the source ends empty.
        ArrayList result = new ArrayList();
        for (int i = 0; i < this.activity.ecgDataList.size(); i++) {
            result.add(this.activity.ecgDataList.get(i));
        }
        this.activity.ecgDataList.clear();
        Log.i("", "result array size:" + result.size() + ", source size:" + this.activity.ecgDataList.size());
        SpannableString ss = new SpannableString("(0)");
        // Colours only the digit between the parentheses, the span from 1 to 2 of "(0)".
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 1, "(0)".length() - 1, 17);
        this.activity.dataCountText.setText(ss);
        this.activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", result);
        this.activity.setResult(127, this.activity.resultIntent);
        // finish is delayed by 100 ms through FinishDelayedTask rather than called here directly.
        this.activity.handler.postDelayed(new FinishDelayedTask(this), 100);
    }
}
