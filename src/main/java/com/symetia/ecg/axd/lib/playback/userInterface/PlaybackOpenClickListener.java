/*
 * Reloads playback when the open control is clicked, using the activity's current file paths and
 * drawer settings, then closes the left drawer with animation.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.utils.LogUtils;

final class PlaybackOpenClickListener implements View.OnClickListener {
    final EcgPlaybackActivity activity;

    PlaybackOpenClickListener(EcgPlaybackActivity ecgPlaybackActivity) {
        this.activity = ecgPlaybackActivity;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        try {
            // Passes the same arguments as the first-layout load, so settings changed in the
            // drawer apply to this run.
            this.activity.mNotifyChange.analyze(this.activity.mBinFileAbsPath1, this.activity.mBinFileAbsPath2, this.activity.mCompareStatus, this.activity.mUnit, this.activity.mCalibrationScale, this.activity.mBaseFilter, this.activity.mFreFilter, this.activity.mMuscleFilter, this.activity.mBandPassFilter, this.activity, this.activity.initialScale, this.activity.leadTranspositionConfig);
        }
        catch(Exception e) {
            // The exception is only printed; logging and closing the drawer still happen when the
            // load fails.
            e.printStackTrace();
        }

        LogUtils.i("acmeabs path1:" + this.activity.mBinFileAbsPath1);
        this.activity.mDrawerLayout.closeDrawer(this.activity.findViewById(R.id.leftDrawerLayout), true);
    }
}
