/*
 * Dialog "yes" handler that posts HolterExitRunnable to the activity's mHandler to run 500 ms
 * later, rather than exiting at once.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterExitYesListener implements SelfDialogs.onYesOnclickListener {
	final EcgCollectMonitorCallback owner;
	
	HolterExitYesListener(EcgCollectMonitorCallback owner2) { this.owner = owner2; }
	
	@Override
	public final void onYesClick() {
		owner.activity.mHandler.postDelayed(new HolterExitRunnable(this), 500);
	}
}
