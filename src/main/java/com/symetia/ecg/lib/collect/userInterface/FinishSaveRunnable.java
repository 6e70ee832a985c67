/*
 * Posted by FinishSaveYesListener 100 ms after it sets the result; running it finishes that
 * listener's activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

    /**
     * 完成采集
     * 自身activity停止销毁
     */
    final class FinishSaveRunnable implements Runnable {
        final FinishSaveYesListener parent;

        FinishSaveRunnable(FinishSaveYesListener parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            parent.activity.finish();
        }
    }
