/*
 * Applies the settings confirmed in the filter dialog. It closes activity.mFilterDialog, then
 * reloads the ECG with the new unit, calibration scale and filter flags. When
 * activity.mDeviceFrequencyFlag is false, it reloads the single file mBinFileAbsPath1 through
 * loadEcgFile. When the flag is true, it reloads both paths with compare status and initial scale
 * through loadEcgFiles.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import com.dallatec.lib.collect.controls.FilterDialog;
import com.symetia.ecg.axd.lib.utils.LogUtils;

final class FilterRightListener implements FilterDialog.RightListener {
	final EcgPlaybackActivity activity;

	FilterRightListener(EcgPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void rightListener(float unit, float calibrationScale,
			boolean bandPassFlag, boolean freFlag, boolean baseFlag,
			int muscleFlag) {

		activity.mFilterDialog.cancel();
		if (!activity.mDeviceFrequencyFlag) {
			// In this branch the activity fields are written before loading, so they keep the new
			// values even if loadEcgFile throws.
			try {
				activity.mUnit = unit;
				activity.mCalibrationScale = calibrationScale;
				activity.mBaseFilter = baseFlag;
				activity.mFreFilter = freFlag;
				activity.mMuscleFilter = muscleFlag;
				activity.mBandPassFilter = bandPassFlag;
				activity.mNotifyChange.loadEcgFile(
						activity.mBinFileAbsPath1, activity.mUnit,
						activity.mCalibrationScale, activity.mBaseFilter,
						activity.mFreFilter, activity.mMuscleFilter,
						activity.mBandPassFilter, activity, activity.leadTranspositionConfig);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("blb"+activity.TAG + ", right listener error"
						+ e.getMessage());
			}
		} else {
			try {
				// The arguments here come straight from the dialog. The fields are written only
				// after loadEcgFiles returns, so if it throws, the activity keeps its previous
				// settings while the dialog is already closed.
				activity.mNotifyChange.loadEcgFiles(
						activity.mBinFileAbsPath1, activity.mBinFileAbsPath2,
						activity.mCompareStatus, unit, calibrationScale, baseFlag,
						freFlag, muscleFlag, bandPassFlag, activity,
						activity.initialScale, activity.leadTranspositionConfig);
				activity.mUnit = unit;
				activity.mCalibrationScale = calibrationScale;
				activity.mBaseFilter = baseFlag;
				activity.mFreFilter = freFlag;
				activity.mMuscleFilter = muscleFlag;
				activity.mBandPassFilter = bandPassFlag;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("blb"+activity.TAG + ", right listener error");
			}
		}

	}

}
