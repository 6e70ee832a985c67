/*
 * Handles one countdown tick on the UI thread: it refreshes the notice text, or at zero cancels
 * the countdown.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class CountdownTickRunnable implements Runnable {
    final CountdownTimerTask task;

    CountdownTickRunnable(CountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.remainingSeconds == 0) {
            task.activity.countdownTask.cancel();
            task.activity.countdownTimer.cancel();
            if (task.activity.stateCode != null) {
                task.activity.closeForcedTemplate();
            }
        } else {
            task.activity.updateTimerNoticeText();
        }
        // This runs after both branches, so remainingSeconds is -1 after the tick that cancels.
        task.activity.remainingSeconds--;
    }
}
