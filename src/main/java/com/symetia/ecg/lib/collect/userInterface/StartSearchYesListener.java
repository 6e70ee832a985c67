/*
 * Yes button of the connection-failure dialog: asks interactMonitor to start a new search, then
 * cancels the dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class StartSearchYesListener implements SelfDialogs.onYesOnclickListener {
   final EcgCollectingActivity activity;

   StartSearchYesListener(EcgCollectingActivity owner0) {
      this.activity = owner0;
   }

   public final void onYesClick() {
      this.activity.interactMonitor.startSearch();
      this.activity.connectFailDialog.cancel();
   }
}
