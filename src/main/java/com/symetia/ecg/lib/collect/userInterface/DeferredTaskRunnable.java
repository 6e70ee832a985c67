/*
 * Adapts activity.runDeferredTask to Runnable so the call can be queued and run later by whatever
 * executes it.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class DeferredTaskRunnable implements Runnable {
    final EcgCollectingActivity activity;

    DeferredTaskRunnable(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runDeferredTask();
    }
}
