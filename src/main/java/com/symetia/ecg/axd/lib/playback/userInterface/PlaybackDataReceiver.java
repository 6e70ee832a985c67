/*
 * Broadcast receiver for two actions, matched ignoring case. The fixed-ECG action closes the
 * loading dialog, takes the bin path and a frequency flag from the extras, and reloads the ECG
 * with the activity's current unit, scale and filter settings. The no-data action shows
 * activity.mNoHolterDataDialog.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symetia.ecg.axd.lib.utils.LogUtils;

final class PlaybackDataReceiver extends BroadcastReceiver {
	final EcgPlaybackActivity activity;

	PlaybackDataReceiver(EcgPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action
				.equalsIgnoreCase("com.symetia.holter.time.fixed.ecg")) {
			LogUtils.i("blbbin file is already receive");
			if (null != activity.mLoadingDialog
					&& activity.mLoadingDialog.isShowing()) {
				activity.mLoadingDialog.cancel();
			}
			String path = intent
					.getStringExtra("ecg_local_holter_bin_path");
			String flag = intent
					.getStringExtra("ecg_local_holter_bin_hz");
			// Only the extra "1", in any case, clears mDeviceFrequencyFlag and selects single-file
			// loading. Any other value, including a missing extra, sets it. The flag stays on the
			// activity and later decides which loader FilterRightListener uses.
			if ("1".equalsIgnoreCase(flag)) {
				activity.mDeviceFrequencyFlag = false;
			} else {
				activity.mDeviceFrequencyFlag = true;
			}
			// The path replaces mBinFileAbsPath1 even when the extra is absent, in which case it
			// becomes null.
			activity.mBinFileAbsPath1 = path;
			if (!activity.mDeviceFrequencyFlag) {
				try {
					activity.mNotifyChange.loadEcgFile(
							activity.mBinFileAbsPath1, activity.mUnit,
							activity.mCalibrationScale,
							activity.mBaseFilter, activity.mFreFilter,
							activity.mMuscleFilter, activity.mBandPassFilter,
							activity, activity.leadTranspositionConfig);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.v("get_AnalysisData_Notify1"
							+ e.getMessage());
				}
			} else {
				try {
					// In this branch the received path is paired with the existing
					// mBinFileAbsPath2 and mCompareStatus.
					activity.mNotifyChange.loadEcgFiles(
							activity.mBinFileAbsPath1, activity.mBinFileAbsPath2,
							activity.mCompareStatus, activity.mUnit,
							activity.mCalibrationScale, activity.mBaseFilter,
							activity.mFreFilter, activity.mMuscleFilter,
							activity.mBandPassFilter, activity,
							activity.initialScale, activity.leadTranspositionConfig);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.v("get_AnalysisData_Notify2"
							+ e.getMessage());
				}

			}
		}
		// This is a separate if, but the two action strings differ, so at most one branch runs per
		// broadcast.
		if (action
				.equalsIgnoreCase("com.symetia.holter.time.fixed.ecg.no.data")) {
			activity.mNoHolterDataDialog.show();
		}
	}
}
