/*
 * No button of the upload confirmation dialog: cancels that dialog and then finishes the activity,
 * with no upload call.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelNoListener implements SelfDialogs.onNoOnclickListener {
   final EcgCollectingActivity activity;

   CancelNoListener(EcgCollectingActivity owner0) {
      this.activity = owner0;
   }

   public final void onNoClick() {
      this.activity.uploadConfirmDialog.cancel();
      this.activity.finish();
   }
}
