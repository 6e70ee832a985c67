package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

/**
 * Does the same as ActivityButtonClickListener: every click calls access$21300.
 */
final class ActivityButtonClickListenerAlt implements View.OnClickListener {
   final EcgCollectActivity activity;

   ActivityButtonClickListenerAlt(EcgCollectActivity owner) {
      this.activity = owner;
   }

   public final void onClick(View view) {
      EcgCollectActivity.access$21300(this.activity);
   }
}
