/*
 * Runnable that finishes the activity held by the given ResultSubmitOnYes, which posts it with a
 * 100 ms delay.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishDelayedTask implements Runnable {
    final EcgCollectingActivity2 activity;

    // 构造函数
    FinishDelayedTask(ResultSubmitOnYes resultSubmit) {
        this.activity = resultSubmit.activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
