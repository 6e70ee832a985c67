/*
 * Yes button of the upload confirmation dialog: cancels the dialog, then uploads the ECGData
 * captured at construction through EcgCollectingActivity.uploadEcgData.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class ConfirmUploadYesListener implements SelfDialogs.onYesOnclickListener {
   final EcgCollectingActivity activity;
   final ECGData data;

   ConfirmUploadYesListener(EcgCollectingActivity owner0, ECGData data2) {
      this.activity = owner0;
      this.data = data2;
   }

   public final void onYesClick() {
      this.activity.uploadConfirmDialog.cancel();
      EcgCollectingActivity.uploadEcgData(this.activity, this.data);
   }
}
