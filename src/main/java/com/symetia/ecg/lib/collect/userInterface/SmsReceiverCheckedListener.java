/*
 * Switch listener that registers the SMS-received action with the settings bridge when checked and
 * unregisters it when unchecked, so the bridge follows the toggle.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.widget.CompoundButton;

final class SmsReceiverCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SmsReceiverCheckedListener(SettingsActivity activity) { this.activity = activity; }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.bridge.registerAction("android.provider.Telephony.SMS_RECEIVED");
        } else {
            activity.bridge.unregisterAction("android.provider.Telephony.SMS_RECEIVED");
        }
    }
}
