/*
 * Yes button of the stop confirmation dialog: first runs an activity step, then dismisses the
 * dialog, then branches on observer mode in the same way as ObserverDismissYesListener.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverYesListener implements SelfDialogs.onYesOnclickListener {
   final EcgCollectingActivity activity;

   ObserverYesListener(EcgCollectingActivity owner) {
      this.activity = owner;
   }

   public final void onYesClick() {
      // This call comes before the dialog closes and before the mode branch, so it runs in every
      // mode.
      EcgCollectingActivity.access$10500(this.activity);
      this.activity.stopConfirmDialog.dismiss();
      if(ECGGlobalSettings.getObserverMode().equals("1")) {
         EcgCollectingActivity.access$32100(this.activity);
      } else if(ECGGlobalSettings.getObserverMode().equals("2")) {
         EcgCollectingActivity.access$32200(this.activity);
      } else {
         this.activity.finishCollect();
      }

   }
}
