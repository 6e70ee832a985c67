/*
 * Dialog button handler that opens the system location source settings screen and then finishes
 * the activity, so backing out of settings does not return to it.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final EcgCollectingActivity activity;

    LocationSettingsClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
        activity.finish();
    }
}
