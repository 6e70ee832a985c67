/*
 * Has the same effect as ActivityClickHandler: it ignores the clicked view and calls access$20900
 * on its activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ActivityClickHandlerAlt
  implements View.OnClickListener {
  final xEcgCollectingActivity activity;

  ActivityClickHandlerAlt(xEcgCollectingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view) {
    xEcgCollectingActivity.access$20900(activity);
  }
}
