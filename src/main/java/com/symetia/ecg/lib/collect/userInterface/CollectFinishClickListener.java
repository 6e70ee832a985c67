/*
 * Ends a collection from the confirm dialog. It stops the collector if one exists and uploads its
 * data, then moves every entry of the activity's dataList into a new list and resets the on-screen
 * count. That list goes back to the caller through resultIntent with result code 127. The dialog
 * is dismissed at once and the activity finishes 100 ms later through DelayedFinishRunnable.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

final class CollectFinishClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    @Override
    public final void onClick(View view) {
        if (this.activity.collector != null) {
            this.activity.collector.destroyAction();
            EcgCollectingActivity.uploadCollectData(this.activity);
        }
        // The copy is taken before dataList.clear(), so the result keeps the entries while the
        // source ends empty, and the log prints for example "result array size:3, source size:0".
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.activity.dataList.size(); i++) {
            arrayList.add(this.activity.dataList.get(i));
        }
        this.activity.dataList.clear();
        Log.i("blb", "result array size:" + arrayList.size() + ", source size:" + this.activity.dataList.size());
        // The collected list has been handed over, so the counter shows zero
        SpannableString spannableString = new SpannableString("(0)");
        // For "(0)" the span runs from 1 to 3 - 1 = 2, coloring only the digit; flag 17 is
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, spannableString.length() + (-1), 17);
        this.activity.countText.setText(spannableString);
        this.activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", arrayList);
        this.activity.setResult(127, this.activity.resultIntent);
        this.activity.handler.postDelayed(new DelayedFinishRunnable(this), 100L);
        this.activity.confirmDialog.dismiss();
    }

    CollectFinishClickListener(EcgCollectingActivity ecgCollectingActivity) {
        this.activity = ecgCollectingActivity;
    }
}
