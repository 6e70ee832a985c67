/*
 * Forwards each click on its view to the activity's onCloseClick and keeps no state of its own.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;
    ActivityClickListener(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }
	@Override
	public final void onClick(View v) {

		activity.onCloseClick();
		
	}
	
}
