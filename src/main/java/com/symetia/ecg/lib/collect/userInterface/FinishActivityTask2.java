/*
 * Runnable that only finishes the collecting activity when run; its poster controls the thread and
 * timing.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityTask2 implements Runnable {
    final EcgCollectingActivity2 activity;

    FinishActivityTask2(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
