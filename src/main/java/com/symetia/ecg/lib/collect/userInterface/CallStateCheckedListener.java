/*
 * Switch listener that keeps the settings bridge's action registrations in step with a toggle:
 * checking it registers the incoming-call and missed-call actions, and unchecking it unregisters
 * both.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.widget.CompoundButton;

final class CallStateCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    CallStateCheckedListener(SettingsActivity activity) { this.activity = activity; }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Both actions are always added or removed together, so the pair is never left half
            // registered by this listener.
            activity.bridge.registerAction("android.intent.action.INCOMING_CALL");
            activity.bridge.registerAction("android.intent.action.MISS_CALL");
        } else {
            activity.bridge.unregisterAction("android.intent.action.INCOMING_CALL");
            activity.bridge.unregisterAction("android.intent.action.MISS_CALL");
        }
    }
}
