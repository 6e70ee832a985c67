/*
 * Finishes the collecting activity, reached through the SampleResultRunnable that posted it, 100
 * ms after that runnable has opened the upload screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

    /**
     * 跳转上传界面后销毁当前Activity
     */
    final class DelayedActivityFinishRunnable implements Runnable {
        final SampleResultRunnable parent;

        DelayedActivityFinishRunnable(SampleResultRunnable parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            parent.holder.collectActivity.finish();
        }
    }
