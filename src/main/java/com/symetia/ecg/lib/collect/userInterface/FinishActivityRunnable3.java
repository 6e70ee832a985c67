/*
 * Finishes the activity after ShowResultRunnable has set the result and posted this runnable with
 * a delay.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityRunnable3 implements Runnable {
    final ShowResultRunnable parent;

    FinishActivityRunnable3(ShowResultRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public final void run() {
        this.parent.outer.activity.finish();
    }
}
