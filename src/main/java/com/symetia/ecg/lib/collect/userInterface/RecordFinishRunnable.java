/*
 * Finishes the activity held by its EcgRecordCountDownTimer. That timer posts it 100 ms after
 * setting the result.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class RecordFinishRunnable implements Runnable {
    final EcgRecordCountDownTimer timer;

    RecordFinishRunnable(EcgRecordCountDownTimer ecgRecordCountDownTimer) {
        this.timer = ecgRecordCountDownTimer;
    }

    @Override
    public final void run() {
        this.timer.activity.finish();
    }
}
