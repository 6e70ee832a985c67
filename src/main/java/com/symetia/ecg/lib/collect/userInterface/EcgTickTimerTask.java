/*
 * Runs on the java.util.Timer thread and only posts an EcgTickRunnable to the activity's UI
 * thread, so every tick state change happens there.
 */
package com.symetia.ecg.lib.collect.userInterface;

import java.util.TimerTask;

final class EcgTickTimerTask extends TimerTask {
    final KXBEcgCollectingActivity activity;

    EcgTickTimerTask(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new EcgTickRunnable(this));
    }
}
