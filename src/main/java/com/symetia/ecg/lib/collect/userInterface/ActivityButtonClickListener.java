/*
 * Forwards any click on its view to EcgCollectingActivity.finishCollectAndUpload for the activity
 * it was built with, whichever view was clicked.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ActivityButtonClickListener implements View.OnClickListener {
   final EcgCollectingActivity activity;

   ActivityButtonClickListener(EcgCollectingActivity owner) {
      this.activity = owner;
   }

   public final void onClick(View view) {
      EcgCollectingActivity.finishCollectAndUpload(this.activity);
   }
}
