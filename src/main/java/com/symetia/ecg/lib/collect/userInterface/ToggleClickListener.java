/*
 * Flips the notification service between running and stopped. It then enables or disables the app
 * list, the threshold confirm button and the notification settings button to match.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

/**
 * 切换通知服务的运行状态，并据此启用或禁用三个相关设置项。
 */
class ToggleClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    ToggleClickListener(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (settingsActivity.notificationHelper.isServiceRunning()) {
            settingsActivity.notificationHelper.stopNotificationService();
        } else {
            settingsActivity.notificationHelper.startNotificationService();
        }

        // The running state is read again after the start or stop call instead of assuming it
        // flipped. This way the three controls follow what isServiceRunning reports afterwards.
        if (settingsActivity.notificationHelper.isServiceRunning()) {
            settingsActivity.appListView.setEnabled(true);
            settingsActivity.thresholdConfirmButton.setEnabled(true);
            settingsActivity.notificationSettingsButton.setEnabled(true);
        } else {
            settingsActivity.appListView.setEnabled(false);
            settingsActivity.thresholdConfirmButton.setEnabled(false);
            settingsActivity.notificationSettingsButton.setEnabled(false);
        }
    }
}
