/*
 * Runnable that, when run, hands its stored activity to the activity's static
 * onMessageFromMonitorAction handler.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class ActivityRefreshRunnable implements Runnable {
	final KXBEcgCollectingActivity activity;
	
	ActivityRefreshRunnable(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void run() {
		KXBEcgCollectingActivity.onMessageFromMonitorAction(activity);
	}
}
