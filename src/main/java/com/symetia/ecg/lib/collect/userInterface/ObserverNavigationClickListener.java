/*
 * Click handler with a three-way branch on observer mode: "1" and "2" each run a distinct activity
 * step, and any other value ends collection through finishCollect. Unlike
 * ObserverModeClickListener, it handles mode "2" separately.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverNavigationClickListener implements View.OnClickListener {
   final EcgCollectingActivity activity;

   ObserverNavigationClickListener(EcgCollectingActivity owner) {
      this.activity = owner;
   }

   public final void onClick(View view) {
      if(ECGGlobalSettings.getObserverMode().equals("1")) {
         EcgCollectingActivity.access$32100(this.activity);
      } else if(ECGGlobalSettings.getObserverMode().equals("2")) {
         EcgCollectingActivity.access$32200(this.activity);
      } else {
         this.activity.finishCollect();
      }

   }
}
