/*
 * Runnable that calls finish on its stored activity when run, with no check of the activity's
 * state.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityRunnableK implements Runnable {
	final KXBEcgCollectingActivity activity;
	
	FinishActivityRunnableK(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void run() {
		activity.finish();
	}
}
