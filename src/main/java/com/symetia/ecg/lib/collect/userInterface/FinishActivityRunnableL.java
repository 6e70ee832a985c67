/*
 * Runnable that finishes the activity it was built with when run, without checking whether it is
 * already finishing.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityRunnableL implements Runnable {
	final KXBEcgCollectingActivity activity;
	
	FinishActivityRunnableL(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void run() {
		activity.finish();
	}
}
