/*
 * On each click it reads the threshold field and stores the parsed number in the static
 * TestService.lastSensorValue. For example "3.5" stores 3.5, and Double.valueOf ignores
 * surrounding whitespace.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

/**
 * 阀值设置项的事件监听类
 */
class ThresholdInputListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    ThresholdInputListener(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            TestService.lastSensorValue = Double.valueOf(settingsActivity.thresholdEdit.getText().toString());
        } catch (NumberFormatException e) {
            // an empty or non-numeric field keeps the last value
        }
    }
}
