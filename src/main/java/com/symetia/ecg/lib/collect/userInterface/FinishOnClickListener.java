/*
 * Dialog button handler that finishes the owning activity for any button, because the which
 * argument is never checked.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
   final EcgCollectingActivity activity;

   FinishOnClickListener(EcgCollectingActivity owner0) {
      this.activity = owner0;
   }

   public final void onClick(DialogInterface dialog, int which) {
      this.activity.finish();
   }
}
