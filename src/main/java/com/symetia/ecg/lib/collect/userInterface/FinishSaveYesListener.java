/*
 * Yes-click handler that ends an ECG session. It stops collecting, closes the stop dialog, and
 * shuts down and disconnects the device controller when one exists. It then returns every
 * collected record as result 127 and resets the on-screen count to zero. The activity is finished
 * 100 ms later through FinishSaveRunnable.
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

    /**
     * 完成ECG数据采集，所有采集到的数据回调
     * 点击是事件
     * 存储所有数据
     * 延时结束自身activity
     */
    final class FinishSaveYesListener implements SelfDialogs.onYesOnclickListener {
        final EcgCollectingActivity activity;

        FinishSaveYesListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onYesClick() {
            //停止采集
            activity.stopCollecting();
            activity.stopDialog.cancel();
            //彻底停止采集，ECG设备断开连接
            if (activity.ecgController != null) {
                // Both device calls are skipped when ecgController is null; the data is still
                // copied and returned.
                activity.ecgController.destroyAction();
                activity.disconnectBleDevice();
            }
            //其他收尾工作
            ArrayList<ECGData> dataList = new ArrayList<>();
            // The copy is what goes into the intent. The source list is emptied right after, so
            // the intent must hold its own list.
            for (int i = 0; i < activity.ecgDataList.size(); i++) {
                dataList.add(activity.ecgDataList.get(i));
            }
            activity.ecgDataList.clear();
            Log.i("blb", "result array size:" + dataList.size() + ", source size:" + activity.ecgDataList.size());

            //重置采集次数
            final SpannableString spanString = new SpannableString("(0)");
            // Indices 1 to 2 of "(0)" color only the digit, matching the reset done in
            // ExitConfirmYesListener.
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 1, "(0)".length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.collectCountText.setText(spanString);

            activity.resultIntent.putParcelableArrayListExtra("ecg_finish_data_list", dataList);
            activity.setResult(127, activity.resultIntent);
            // Finishing is posted on handler rather than done here, so the result and the text
            // reset are in place before finish runs.
            activity.handler.postDelayed(new FinishSaveRunnable(this), 100);
        }
    }
