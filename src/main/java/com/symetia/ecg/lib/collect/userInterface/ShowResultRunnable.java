/*
 * Delivers a finished recording back to the caller on the UI thread. It stops and clears the wave
 * drawing, resets the pending-count text, puts the ECGData into the result intent, and finishes
 * the activity 100 ms later.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;

import java.util.ArrayList;

final class ShowResultRunnable implements Runnable {
    final HolterMonitorCallback outer;
    final ECGData data;

    ShowResultRunnable(HolterMonitorCallback outerCallback, ECGData dataObject) {
        this.outer = outerCallback;
        this.data = dataObject;
    }

    @Override
    public final void run() {
        // Drawing is stopped only when a drawer exists, and the wave view is cleared in that case
        // only.
        if (this.outer.activity.ecgDrawer != null) {
            this.outer.activity.ecgDrawer.destroyAction();
            this.outer.activity.clearWaveView();
        }

        ArrayList<ECGData> arrayList = new ArrayList<>();
        arrayList.add(this.data);
        SpannableString spannableString = new SpannableString("(0)");
        // The span covers only the digit: it starts at 1 and ends at "(0)".length() - 1 = 2. Flag
        // 17 is SPAN_INCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, "(0)".length() - 1, 17);
        this.outer.activity.pendingCountText.setText(spannableString);

        // The record is added twice, as a one-element list and as a single extra, before setResult
        // hands the intent over with result code 126.
        this.outer.activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", arrayList);
        this.outer.activity.resultIntent.putExtra("ecg_data", this.data);
        this.outer.activity.setResult(126, this.outer.activity.resultIntent);

        this.outer.activity.handler.postDelayed(new FinishActivityRunnable3(this), 100);
    }
}
