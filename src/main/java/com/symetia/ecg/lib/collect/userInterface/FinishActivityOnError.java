/*
 * Runnable that finishes EcgCollectingActivity2 when run; whoever posts it decides the thread and
 * timing.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityOnError implements Runnable {
    final EcgCollectingActivity2 activity;

    FinishActivityOnError(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
