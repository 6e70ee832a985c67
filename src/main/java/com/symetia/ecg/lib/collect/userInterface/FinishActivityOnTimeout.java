/*
 * Runnable that finishes EcgCollectingActivity2 when run; the thread and delay depend on the code
 * posting it.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityOnTimeout implements Runnable {
    final EcgCollectingActivity2 activity;

    FinishActivityOnTimeout(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
