/*
 * Any click on its view calls onCollectClick on the owning activity, which decides what the
 * collect action does.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class CollectionActionClickListener implements View.OnClickListener {
   final EcgCollectingActivity activity;

   CollectionActionClickListener(EcgCollectingActivity owner) {
      this.activity = owner;
   }

   public final void onClick(View view) {
      this.activity.onCollectClick();
   }
}
