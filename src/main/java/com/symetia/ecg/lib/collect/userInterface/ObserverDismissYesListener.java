/*
 * Yes button of the stop notice dialog: dismisses it, then branches on the global observer mode
 * string. "1" and "2" each call their own activity step, and any other value calls finishCollect.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverDismissYesListener implements SelfDialogs.onYesOnclickListener {
   final EcgCollectingActivity activity;

   ObserverDismissYesListener(EcgCollectingActivity owner) {
      this.activity = owner;
   }

   public final void onYesClick() {
      this.activity.stopNoticeDialog.dismiss();
      if(ECGGlobalSettings.getObserverMode().equals("1")) {
         EcgCollectingActivity.access$32100(this.activity);
      } else if(ECGGlobalSettings.getObserverMode().equals("2")) {
         EcgCollectingActivity.access$32200(this.activity);
      } else {
         this.activity.finishCollect();
      }

   }
}
