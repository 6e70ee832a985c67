package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Cancels the upload confirm dialog, then passes the same ECGData to access$22500.
 */
final class ConfirmUploadYesListener implements SelfDialogs.onYesOnclickListener {
   final EcgCollectActivity activity;
   final ECGData data;

   ConfirmUploadYesListener(EcgCollectActivity owner0, ECGData data2) {
      this.activity = owner0;
      this.data = data2;
   }

   public final void onYesClick() {
      this.activity.uploadConfirmDialog.cancel();
      EcgCollectActivity.access$22500(this.activity, this.data);
   }
}
