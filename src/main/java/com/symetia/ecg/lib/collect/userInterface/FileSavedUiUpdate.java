/*
 * Runs on the UI thread after a file is saved in observer mode "0". It resets the countdown text
 * to a placeholder, maps the source code onto the activity's fileSourceType and refreshes, then
 * re-enables the action button.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

final class FileSavedUiUpdate implements Runnable {
    final CollectMonitorCallback owner;
    final int resultCode;

    FileSavedUiUpdate(CollectMonitorCallback callback, int code) {
        owner = callback;
        resultCode = code;
    }

    @Override
    public final void run() {
        SpannableString text = new SpannableString("正在采集，还剩 -- 秒结束");
        // The range 7–11 covers the space, the two dashes and the following space, matching the
        // two-digit styling in refreshExtraLeftTime.
        text.setSpan(new RelativeSizeSpan(1.5f), 7, 11, 17);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
        owner.activity.leftTimeText.setText(text);
        int code = this.resultCode;
        // Codes other than 0 and 1 keep the current fileSourceType and skip both refreshes.
        if(code == 0) {
            owner.activity.fileSourceType = 0;
            owner.activity.refreshCollectState();
        }
        else if(code == 1) {
            owner.activity.fileSourceType = 3;
            owner.activity.handleSavedFileType();
        }

        Log.i("blb", "file source type:" + owner.activity.fileSourceType + ", " + resultCode);
        owner.activity.actionButton.setEnabled(true);
    }

}
