/*
 * When the dialog's yes button is pressed, starts the activity's device search and then cancels
 * the search dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class SearchConfirmListener
  implements SelfDialogs.onYesOnclickListener {
  final xEcgCollectingActivity activity;

  SearchConfirmListener(xEcgCollectingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onYesClick() {
    this.activity.searchTool.startSearch();
    this.activity.searchDialog.cancel();
  }
}
