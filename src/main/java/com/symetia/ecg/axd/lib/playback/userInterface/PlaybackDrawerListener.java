/*
 * Copies the current playback settings from EcgPlaybackActivity into the settings drawer's
 * controls each time the drawer finishes opening; the close, slide and state-change callbacks do
 * nothing. Filter flags map directly onto check boxes. Muscle filter level, sweep speed and
 * vertical scale are each matched against fixed values, and the matching option is checked. The
 * one or two source file paths are shown in text views, cut to their last characters when they are
 * long.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.symetia.ecg.axd.lib.R;

final class PlaybackDrawerListener implements DrawerLayout.DrawerListener {
    final EcgPlaybackActivity activity;

    PlaybackDrawerListener(EcgPlaybackActivity ecgPlaybackActivity) {
        this.activity = ecgPlaybackActivity;
    }

    /**
     * Nothing is read back or saved when the drawer closes.
     */
    @Override  // androidx.drawerlayout.widget.DrawerLayout$DrawerListener
    public void onDrawerClosed(View drawerView) {
    }

    @Override  // androidx.drawerlayout.widget.DrawerLayout$DrawerListener
    public void onDrawerOpened(View drawerView) {
        ((CheckBox)this.activity.findViewById(R.id.baseFilterChoice)).setChecked(this.activity.mBaseFilter);
        ((CheckBox)this.activity.findViewById(R.id.freFilterChoice)).setChecked(this.activity.mFreFilter);
        // Only levels 0, 1 and 2 map to a box, and any other value changes nothing. No box is set
        // to false here, so a box checked earlier stays checked unless other code clears it.
        if(this.activity.mMuscleFilter == 0) {
            ((CheckBox)this.activity.findViewById(R.id.muscleFilterChoiceOff)).setChecked(true);
        }
        else if(this.activity.mMuscleFilter == 1) {
            ((CheckBox)this.activity.findViewById(R.id.muscleFilterChoice25)).setChecked(true);
        }
        else if(this.activity.mMuscleFilter == 2) {
            ((CheckBox)this.activity.findViewById(R.id.muscleFilterChoice35)).setChecked(true);
        }

        ((CheckBox)this.activity.findViewById(R.id.bandPassFilterChoice)).setChecked(this.activity.mBandPassFilter);
        // Exact float comparison against 12.5, 25 and 50 mm/s. These literals are exactly
        // representable, so a value set from them matches, and any other speed checks no box.
        if(this.activity.mUnit == 12.5f) {
            ((CheckBox)this.activity.findViewById(R.id.speed12_5mmPerS)).setChecked(true);
        }
        else if(this.activity.mUnit == 25.0f) {
            ((CheckBox)this.activity.findViewById(R.id.speed25mmPerS)).setChecked(true);
        }
        else if(this.activity.mUnit == 50.0f) {
            ((CheckBox)this.activity.findViewById(R.id.speed50mmPerS)).setChecked(true);
        }

        // The scale times 10 gives the mm/mV in each box id; for example, 0.5 selects the 5 mm/mV
        // box. An unlisted scale checks nothing.
        if(this.activity.mCalibrationScale == 0.0f) {
            ((CheckBox)this.activity.findViewById(R.id.vertical0mmPermv)).setChecked(true);
        }
        else if(this.activity.mCalibrationScale == 0.5f) {
            ((CheckBox)this.activity.findViewById(R.id.vertical5mmPermv)).setChecked(true);
        }
        else if(this.activity.mCalibrationScale == 1.0f) {
            ((CheckBox)this.activity.findViewById(R.id.vertical10mmPermv)).setChecked(true);
        }
        else if(this.activity.mCalibrationScale == 2.0f) {
            ((CheckBox)this.activity.findViewById(R.id.vertical20mmPermv)).setChecked(true);
        }

        ((CheckBox)this.activity.findViewById(R.id.compareStatusCb)).setChecked(this.activity.mCompareStatus);
        // A null path leaves the text view showing its earlier text.
        if(this.activity.mBinFileAbsPath1 != null) {
            String tmp = null;
            // Keeps the tail so the end of the path stays visible. With a limit of 20 and a
            // 50-character path, substring(30) yields the last 20 characters. A path exactly at
            // the limit goes through substring and comes back whole.
            if(this.activity.mBinFileAbsPath1.length() >= this.activity.getResources().getInteger(R.integer.heart_rate_file_show_maxLength)) {
                tmp = this.activity.mBinFileAbsPath1.substring(this.activity.mBinFileAbsPath1.length() - this.activity.getResources().getInteger(R.integer.heart_rate_file_show_maxLength));
            }
            else {
                tmp = this.activity.mBinFileAbsPath1;
            }

            ((TextView)this.activity.findViewById(R.id.fileSource1Name)).setText(tmp);
        }

        // Same tail truncation, applied only when a second source file is set.
        if(this.activity.mBinFileAbsPath2 != null) {
            String tmp = null;
            if(this.activity.mBinFileAbsPath2.length() >= this.activity.getResources().getInteger(R.integer.heart_rate_file_show_maxLength)) {
                tmp = this.activity.mBinFileAbsPath2.substring(this.activity.mBinFileAbsPath2.length() - this.activity.getResources().getInteger(R.integer.heart_rate_file_show_maxLength));
            }
            else {
                tmp = this.activity.mBinFileAbsPath2;
            }

            ((TextView)this.activity.findViewById(R.id.fileSource2Name)).setText(tmp);
        }

    }

    @Override  // androidx.drawerlayout.widget.DrawerLayout$DrawerListener
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override  // androidx.drawerlayout.widget.DrawerLayout$DrawerListener
    public void onDrawerStateChanged(int newState) {
    }
}
