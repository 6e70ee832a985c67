/*
 * Dialog button handler that sends the user to the app settings through
 * EcgCollectingActivity.openAppSettings, for any button it is attached to; the activity is not
 * finished.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.DialogInterface;

final class ReloadOnClickListener implements DialogInterface.OnClickListener {
   final EcgCollectingActivity activity;

   ReloadOnClickListener(EcgCollectingActivity owner0) {
      this.activity = owner0;
   }

   public final void onClick(DialogInterface dialog, int which) {
      EcgCollectingActivity.openAppSettings(this.activity);
   }
}
