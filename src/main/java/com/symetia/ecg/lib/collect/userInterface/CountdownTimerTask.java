/*
 * TimerTask that runs on the Timer's background thread and hands each tick to the UI thread as a
 * CountdownTickRunnable.
 */
package com.symetia.ecg.lib.collect.userInterface;

import java.util.TimerTask;

final class CountdownTimerTask extends TimerTask {
    final EcgCollectingActivity activity;

    CountdownTimerTask(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CountdownTickRunnable(this));
    }
}
