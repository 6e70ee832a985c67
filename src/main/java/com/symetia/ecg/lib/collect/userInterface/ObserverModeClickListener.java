/*
 * View click handler that checks the global observer mode. "1" runs the same activity step the
 * other observer listeners use for that mode, and every other value, including "2", calls
 * finishCollect.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener implements View.OnClickListener {
   final EcgCollectingActivity activity;

   ObserverModeClickListener(EcgCollectingActivity owner) {
      this.activity = owner;
   }

   public final void onClick(View view) {
      if(ECGGlobalSettings.getObserverMode().equals("1")) {
         EcgCollectingActivity.access$32100(this.activity);
      } else {
         this.activity.finishCollect();
      }
   }
}
