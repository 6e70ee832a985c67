/*
 * Runnable that finishes its stored activity when run, without checking whether it is already
 * finishing.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityRunnableH implements Runnable {
	final KXBEcgCollectingActivity activity;
	
	FinishActivityRunnableH(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void run() {
		activity.finish();
	}
}
