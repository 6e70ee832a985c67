/*
 * Runnable posted by SaveResultYesListener that finishes the listener's activity when the delayed
 * post fires.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class DelayedFinishRunnable2 implements Runnable {
    final SaveResultYesListener owner;

    DelayedFinishRunnable2(SaveResultYesListener owner) { this.owner = owner; }

    @Override
    public final void run() {
        owner.activity.finish();
    }
}
