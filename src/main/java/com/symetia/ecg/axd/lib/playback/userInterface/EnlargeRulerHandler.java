/*
 * On any message, finds the maximum and minimum of activity.mSourceArray for logging only. It then
 * initialises activity.mEcgView with those samples, the ruler and scroll view ids, lead, size,
 * paper speed, lead name and gain. It also gives the same samples to activity.mOverviewView.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.os.Handler;
import android.os.Message;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.utils.LogUtils;

final class EnlargeRulerHandler extends Handler {
	final EnlargeActivity activity;

	EnlargeRulerHandler(EnlargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Both extremes start at element 0, so an empty array throws here. For {3, -1, 7} the two
		// loops give max 7 and min -1.
		int maxResult = activity.mSourceArray[0];
		int minResult = activity.mSourceArray[0];

		for (int i = 0; i < activity.mSourceArray.length; i++) {
			if (activity.mSourceArray[i] > maxResult) {
				maxResult = activity.mSourceArray[i];
			}
		}

		for (int i = 0; i < activity.mSourceArray.length; i++) {
			if (activity.mSourceArray[i] < minResult) {
				minResult = activity.mSourceArray[i];
			}
		}

		LogUtils.v("mSourceArray.length---->" + activity.mSourceArray.length
				+ "--max-->" + maxResult + "--min--->" + minResult);
		// The wave view is set up before the overview, and both read the same mSourceArray, width,
		// paper speed and gain.
		activity.mEcgView.initWave(activity.mContext, activity.mParentView, R.id.rulerView,
				R.id.xScrollView, activity.mSourceArray, activity.mLeadIndex, activity.mWaveWidth,
				activity.mWaveHeight,
				activity.mPaperSpeed, activity.mLeadName, activity.mGain);

		activity.mOverviewView.setWaveData(activity.mContext, activity.mWaveWidth, activity.mSourceArray, null, activity.mPaperSpeed, activity.mGain);
	}
}
