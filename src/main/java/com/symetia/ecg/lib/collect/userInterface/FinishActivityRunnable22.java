/*
 * Runnable whose run finishes the held activity; when the finish happens depends on where the
 * caller posts or schedules it.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityRunnable22 implements Runnable {
    final xEcgCollectingActivity activity;

    FinishActivityRunnable22(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
