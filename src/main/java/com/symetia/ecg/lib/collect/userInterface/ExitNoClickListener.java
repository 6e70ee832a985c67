/*
 * No button of the exit dialog: dismisses the dialog and finishes the activity, skipping the
 * device and timer teardown that the Yes button performs.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class ExitNoClickListener implements CommonDialog.onNoOnclickListener {
   final EcgCollectingActivity activity;

   ExitNoClickListener(EcgCollectingActivity owner) {
      this.activity = owner;
   }

   public final void onNoClick() {
      this.activity.exitDialog.dismiss();
      this.activity.finish();
   }
}
