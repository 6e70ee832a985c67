/*
 * Reset-upload button of CommonDialog: opens KnxSDKHelpActivity and finishes the current activity,
 * so pressing Back from the new screen does not return here.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;

import com.dallatec.lib.collect.controls.CommonDialog;

final class ResetUploadClickListener implements CommonDialog.onResetUploudOnclickListener {
   final EcgCollectingActivity activity;

   ResetUploadClickListener(EcgCollectingActivity owner) {
      this.activity = owner;
   }

   public final void onResetUploudClick() {
      Intent intent = new Intent(this.activity, KnxSDKHelpActivity.class);

      this.activity.startActivity(intent);
      this.activity.finish();
   }
}
