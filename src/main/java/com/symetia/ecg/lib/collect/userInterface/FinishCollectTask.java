/*
 * Completes a collection once a saved file has its record: in ecgMode 1 it offers the upload
 * dialog and returns the screen to a collecting state; otherwise it keeps the record in
 * ecgDataList and either resets the screen or opens the normal upload screen and finishes the
 * activity. EcgCollectListener runs it on the UI thread.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.upload.userInterface.NormalModeUploadActivity;

final class FinishCollectTask implements Runnable {
	final EcgCollectListener listener;
	final ECGData data;
	final int sourceType;

	FinishCollectTask(EcgCollectListener listener, ECGData ecgData, int sourceType) {
		this.listener = listener;
		this.data = ecgData;
		this.sourceType = sourceType;
	}

	@Override
	public final void run() {
		// ecgMode must not be null here, since equals is called on it.
		if (this.listener.activity.ecgMode.equals("1")) {
			this.listener.activity.showUploadConfirmDialog("", data);
			// Source type 0 returns to the collect-data state with collectState 0, type 1 to the
			// exception state with collectState 3; other types leave collectState unchanged.
			if (this.sourceType == 0) {
				this.listener.activity.collectState = 0;
				this.listener.activity.showCollectDataState();
			} else if (this.sourceType == 1) {
				this.listener.activity.collectState = 3;
				EcgCollectingActivity.showCatchExceptionState(this.listener.activity);
			}

			Log.i("blb", "file source type:" + this.listener.activity.collectState + ", " + this.sourceType);
			this.listener.activity.switchHolterRestingImage.setEnabled(true);
		} else {
			this.listener.activity.ecgDataList.add(data);
			// Upload opens only when collectState is already 0 and user info exists; otherwise the
			// countdown text is reset to --, with the span [7,11) covering " -- " as in the live
			// countdown.
			if (this.listener.activity.collectState != 0 || this.listener.activity.userInfo == null) {
					SpannableString notice = new SpannableString("正在采集，还剩 -- 秒结束");
					notice.setSpan(new RelativeSizeSpan(1.5F), 7, 11, 17);
					notice.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
					this.listener.activity.collectingNoticeText.setText(notice);
					if (this.sourceType == 0) {
						this.listener.activity.collectState = 0;
						this.listener.activity.showCollectDataState();
					} else if (this.sourceType == 1) {
						this.listener.activity.collectState = 3;
						EcgCollectingActivity.showCatchExceptionState(this.listener.activity);
					}

					Log.i("blb", "file source type:" + this.listener.activity.collectState + ", " + this.sourceType);
					this.listener.activity.switchHolterRestingImage.setEnabled(true);
				} else {
					Intent intent = new Intent(this.listener.activity, NormalModeUploadActivity.class);
					intent.putExtra("ecg_user_info", this.listener.activity.userInfo);
					intent.putExtra("ecg_finish_data", data);
					this.listener.activity.startActivity(intent);
					// The activity is finished 100 ms after the upload screen starts, through
					// FinishActivityTask on delayHandler.
					this.listener.activity.delayHandler.postDelayed(new FinishActivityTask(this), 100L);
			}
		}

	}
}
