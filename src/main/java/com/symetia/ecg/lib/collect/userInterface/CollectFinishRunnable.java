/*
 * Finishes the activity held by the owning CollectTimeoutTimer, which posts this runnable to the
 * activity's handler 100 ms after setting the result.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class CollectFinishRunnable implements Runnable {
    final CollectTimeoutTimer owner;

    @Override
    public final void run() {
        this.owner.activity.finish();
    }

    CollectFinishRunnable(CollectTimeoutTimer collectTimeoutTimer) {
        this.owner = collectTimeoutTimer;
    }
}
