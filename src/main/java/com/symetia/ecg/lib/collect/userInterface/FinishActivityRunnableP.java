/*
 * Runnable that finishes its stored activity when run, without checking whether it is finishing or
 * destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityRunnableP implements Runnable {
	final KXBEcgCollectingActivity activity;
	
	FinishActivityRunnableP(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void run() {
		activity.finish();
	}
}
