/*
 * Wraps the activity's finish() in a Runnable, so closing the collecting screen can be posted to a
 * handler and run later instead of being called directly.
 */
package com.symetia.ecg.lib.collect.userInterface;

    /**
     * Activity销毁
     */
    final class ActivityCloseRunnable implements Runnable {
        final EcgCollectingActivity activity;

        ActivityCloseRunnable(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.finish();
        }
    }
