/*
 * On a click it opens the system screen named by the notification-listener settings action.
 * SettingsActivity is not finished, so back navigation returns to the settings page.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;
import android.view.View;

/**
 * 系统设置跳转的事件监听类
 */
class OpenNotificationSettingsListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    OpenNotificationSettingsListener(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        settingsActivity.startActivity(intent);
    }
}
