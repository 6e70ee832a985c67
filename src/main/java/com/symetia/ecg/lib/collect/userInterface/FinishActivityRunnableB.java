/*
 * Finishes the given TestEcgCollectingActivity when run, so callers holding this Runnable choose
 * when the screen closes.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityRunnableB implements Runnable {
    final TestEcgCollectingActivity activity;

    FinishActivityRunnableB(TestEcgCollectingActivity av) {
        activity = av;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
