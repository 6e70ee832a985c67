/*
 * Performs one tick of the activity's countdown on the UI thread, posted by EcgTickTimerTask. At
 * zero it cancels the timer and the task, and calls access$33600 if a collector exists. Otherwise
 * it calls access$33700.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class EcgTickRunnable implements Runnable {
    final EcgTickTimerTask task;

    EcgTickRunnable(EcgTickTimerTask ecgTickTimerTask) {
        this.task = ecgTickTimerTask;
    }

    @Override
    public final void run() {
        // Stop the tick timer once the countdown reaches zero
        if (this.task.activity.remainingTicks == 0) {
            this.task.activity.tickTimer.cancel();
            this.task.activity.tickTimerTask.cancel();
            if (this.task.activity.ecgCollector != null) {
                KXBEcgCollectingActivity.access$33600(this.task.activity);
            }
        } else {
            KXBEcgCollectingActivity.access$33700(this.task.activity);
        }
        EcgTickTimerTask ecgTickTimerTask = this.task;
        // remainingTicks is decremented after every run, including the run that stops the timer.
        ecgTickTimerTask.activity.remainingTicks = ecgTickTimerTask.activity.remainingTicks - 1;
    }
}
