/*
 * Finishes the activity of the owning CollectFinishClickListener, which posts this runnable 100 ms
 * after setting the activity result.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class DelayedFinishRunnable implements Runnable {
    final CollectFinishClickListener owner;

    @Override
    public final void run() {
        this.owner.activity.finish();
    }

    DelayedFinishRunnable(CollectFinishClickListener collectFinishClickListener) {
        this.owner = collectFinishClickListener;
    }
}
