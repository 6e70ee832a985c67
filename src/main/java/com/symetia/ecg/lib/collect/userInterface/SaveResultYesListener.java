/*
 * Handles confirmation of saving the collected results: it winds down collection, moves every
 * ECGData from the activity's list into the result intent, resets the on-screen count to zero,
 * sets result code 127 and finishes the activity 100 ms later.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.ArrayList;

final class SaveResultYesListener implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    SaveResultYesListener(KXBEcgCollectingActivity owner) { this.activity = owner; }

    @Override
    public final void onYesClick() {
        KXBEcgCollectingActivity.prepareFinishCollecting(activity);
        activity.confirmDialog.cancel();

        // The monitor data object may be null; only when it exists is it destroyed and
        // onMonitorDataDestroyed notified.
        if (activity.mSelfInteractMonitorDataObject != null) {
            activity.mSelfInteractMonitorDataObject.destroyAction();
            KXBEcgCollectingActivity.onMonitorDataDestroyed(activity);
        }

        // Entries are copied before the clear below, so the intent still carries them; with 5
        // entries the log reads "result array size:5, source size:0".
        final ArrayList<ECGData> original = new ArrayList<ECGData>();
        for (int i = 0; i < activity.ecgDataList.size(); i++) {
            original.add(activity.ecgDataList.get(i));
        }

        activity.ecgDataList.clear();
        Log.i("blb", "result array size:" + original.size() + ", source size:" + activity.ecgDataList.size());

        final String text = "(0)";
        final SpannableString ss = new SpannableString(text);
        // For "(0)", a start of 1 and an end of 2 colour only the digit and leave the brackets
        // unstyled.
        final int start = 1;
        final int end = text.length() - 1;
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.dataCountText.setText(ss);

        activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", original);
        activity.setResult(127, activity.resultIntent);
        activity.mHandler.postDelayed(new DelayedFinishRunnable2(this), 100);
    }
}
