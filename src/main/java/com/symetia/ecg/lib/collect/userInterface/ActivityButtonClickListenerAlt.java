/*
 * Behaves the same as ActivityButtonClickListener: any click calls
 * EcgCollectingActivity.finishCollectAndUpload on the stored activity, and the clicked view is not
 * examined.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ActivityButtonClickListenerAlt implements View.OnClickListener {
   final EcgCollectingActivity activity;

   ActivityButtonClickListenerAlt(EcgCollectingActivity owner) {
      this.activity = owner;
   }

   public final void onClick(View view) {
      EcgCollectingActivity.finishCollectAndUpload(this.activity);
   }
}
