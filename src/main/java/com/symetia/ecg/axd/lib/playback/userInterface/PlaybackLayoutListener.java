/*
 * Waits for a global layout pass of the playback screen and then starts loading exactly one
 * source. A file path runs the analysis, a source of "0" with an ecg id loads by id, a holter flag
 * only logs, and otherwise an error is reported. After that first pass, the listener removes
 * itself from mMainEcgView's ViewTreeObserver and sets mDrawEcgFlag.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.symetia.ecg.axd.lib.settings.ErrorCodes;
import com.symetia.ecg.axd.lib.utils.LogUtils;

final class PlaybackLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EcgPlaybackActivity activity;

    PlaybackLayoutListener(EcgPlaybackActivity ecgPlaybackActivity) {
        this.activity = ecgPlaybackActivity;
    }

    @Override  // android.view.ViewTreeObserver$OnGlobalLayoutListener
    public void onGlobalLayout() {
        // Once mDrawEcgFlag is true, any later layout callback does nothing.
        if(!this.activity.mDrawEcgFlag) {
            if(this.activity.mBinFileAbsPath1 != null) {
                try {
                    // File path 1 takes priority over the id source and the holter flag; path 2
                    // may be null.
                    this.activity.mNotifyChange.analyze(this.activity.mBinFileAbsPath1, this.activity.mBinFileAbsPath2, this.activity.mCompareStatus, this.activity.mUnit, this.activity.mCalibrationScale, this.activity.mBaseFilter, this.activity.mFreFilter, this.activity.mMuscleFilter, this.activity.mBandPassFilter, this.activity, this.activity.initialScale, this.activity.leadTranspositionConfig);
                }
                catch(Exception e) {
                    e.printStackTrace();
                    LogUtils.i("acmeget_AnalysisData_Notify" + e.getMessage());
                }
            }
            else if(this.activity.source.equals("0") && (!TextUtils.isEmpty(this.activity.mEcgId) || !TextUtils.isEmpty(this.activity.mEcgId))) {
                this.activity.initEcgInfo();
            }
            else if(this.activity.mHolterPlaybackFlag) {
                LogUtils.i("acmeholter listener");
            }
            else {
                // Reached when there is no file, no usable id and no holter playback.
                this.activity.printPlaybackError(ErrorCodes.NO_SOURCE_ERROR_CODE, ErrorCodes.NO_SOURCE_ERROR_MESSAGE);
            }
            this.activity.mMainEcgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Inside this branch the flag was false, so it always becomes true.
            this.activity.mDrawEcgFlag = !this.activity.mDrawEcgFlag;
        }

    }
}
