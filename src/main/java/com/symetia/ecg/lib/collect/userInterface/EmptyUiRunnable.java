/*
 * Runnable that ServerResponseListener2 posts to the UI thread; its run method performs no work.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class EmptyUiRunnable implements Runnable {
	final ServerResponseListener2 owner;
	
	EmptyUiRunnable(ServerResponseListener2 owner2) { this.owner = owner2; }
	
	@Override
	public void run() {
	}
}
