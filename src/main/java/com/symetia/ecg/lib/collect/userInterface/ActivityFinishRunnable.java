/*
 * Same shape as ActivityCloseRunnable: a Runnable whose only work, when it runs, is calling
 * finish() on the held collecting activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

    /**
     * Activity销毁
     */
    final class ActivityFinishRunnable implements Runnable {
        final EcgCollectingActivity activity;

        ActivityFinishRunnable(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.finish();
        }
    }
