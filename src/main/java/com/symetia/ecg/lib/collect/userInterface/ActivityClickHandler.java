/*
 * Forwards every click, whatever view was clicked, to the activity's static access$20900 method
 * with the stored activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ActivityClickHandler
  implements View.OnClickListener {
  final xEcgCollectingActivity activity;

  ActivityClickHandler(xEcgCollectingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view) {
    xEcgCollectingActivity.access$20900(activity);
  }
}
