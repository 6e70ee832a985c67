/*
 * Finishes the given TestEcgCollectingActivity when run, so callers holding this Runnable choose
 * when the screen closes.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityRunnableA implements Runnable {
    final TestEcgCollectingActivity activity;

    FinishActivityRunnableA(TestEcgCollectingActivity av) {
        activity = av;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
