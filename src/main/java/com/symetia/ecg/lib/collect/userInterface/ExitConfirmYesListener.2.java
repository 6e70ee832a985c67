package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.ArrayList;

final class ExitConfirmYesListener implements SelfDialogs.onYesOnclickListener {
    final TestEcgCollectingActivity activity;

    ExitConfirmYesListener(TestEcgCollectingActivity av) {
        activity = av;
    }

    @Override
    public final void onYesClick() {
        activity.confirmDialog.cancel();

        {
            // With no collect action, the destroy and completion steps are skipped, but the data
            // is still returned.
            if (activity.collectAction != null) {
                activity.collectAction.destroyAction();
                activity.collectingCompleted();
            }

            // Copy into a new list before the source is cleared; the list put in the intent must
            // not be emptied by clear(), so the log shows a source size of 0.
            ArrayList owner = new ArrayList();

            {
                int foreColor = 0;

                for (; foreColor < activity.collectedDataList.size(); ++foreColor) {
                    owner.add(activity.collectedDataList.get(foreColor));
                }

                activity.collectedDataList.clear();
                Log.i("acme", (new StringBuilder()).append("result array size:").append(owner.size()).append(", source size:").append(activity.collectedDataList.size()).toString());
            }

            {
                String text = "(0)";
                SpannableString ss = new SpannableString(text);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
                // The span runs from index 1 to length - 1, so in "(0)" only the "0" is coloured.
                ss.setSpan(span, 1, text.length() - 1, 17);
                activity.collectedCountView.setText(ss);
            }

            {
                activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", owner);
                activity.setResult(127, activity.resultIntent);
                // The activity finishes 100 ms later, after the result has been set.
                activity.handler.postDelayed(new FinishActivityPostedRunnable(this), 100L);
            }
        }
    }
}
