/*
 * Finishes the collecting activity; FinishCollectTask posts it on delayHandler 100 ms after
 * starting the upload screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityTask implements Runnable {
	final FinishCollectTask task;

	FinishActivityTask(FinishCollectTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.listener.activity.finish();
	}
}
