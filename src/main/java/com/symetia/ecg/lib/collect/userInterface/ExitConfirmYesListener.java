/*
 * Yes-click handler of the exit-confirm dialog that only cancels it, plus finishWithCollectedData.
 * That method cancels the same dialog, destroys the interact monitor's action, hands every
 * collected ECG record back as result 127, resets the shown count and posts a finishing runnable
 * 100 ms later on delayHandler.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

import java.util.ArrayList;

    /**
     * 退出当前采集提示框回调
     * 点击是事件
     * 关闭对话框
     */
    final class ExitConfirmYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
        final EcgCollectingActivity activity;

        ExitConfirmYesListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onYesClick() {
            activity.exitConfirmDialog.cancel();
        }

        /**
         * The other screens' exit: ends the collection and returns the collected data with
         * result 127.
         */
        final void finishWithCollectedData() {
            activity.exitConfirmDialog.cancel();

            // With no collect action, the destroy step is skipped, but the data is still returned.
            if (activity.interactMonitor != null) {
                activity.interactMonitor.destroyAction();
            }

            // Copy into a new list before clearing: passing ecgDataList itself would give the
            // intent the same object, which the clear below empties.
            ArrayList owner = new ArrayList();
            for (int i = 0; i < activity.ecgDataList.size(); ++i) {
                owner.add(activity.ecgDataList.get(i));
            }
            activity.ecgDataList.clear();
            // The logged source size is always 0 here, since the list was just cleared.
            Log.i("acme", "result array size:" + owner.size() + ", source size:" + activity.ecgDataList.size());

            String text = "(0)";
            SpannableString ss = new SpannableString(text);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF7F50"));
            // For "(0)", whose length is 3, the span runs from index 1 to 2, so only the digit is
            // colored.
            ss.setSpan(span, 1, text.length() - 1, 17);
            activity.collectBinFileCountText.setText(ss);

            activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", owner);
            // Result code 127, with the records under the key ecg_finish_data_list, the same key
            // FinishSaveYesListener uses.
            activity.setResult(127, activity.resultIntent);
            activity.delayHandler.postDelayed(new FinishActivityPostedRunnable(this), 100L);
        }
    }
