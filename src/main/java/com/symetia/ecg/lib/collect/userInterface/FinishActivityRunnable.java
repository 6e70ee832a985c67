/*
 * Finishes the activity held by its FinishListOnClickListener. That listener posts it 100 ms after
 * setting the result intent.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityRunnable implements Runnable {
    final FinishListOnClickListener listener;

    FinishActivityRunnable(FinishListOnClickListener finishListOnClickListener) {
        this.listener = finishListOnClickListener;
    }

    @Override
    public final void run() {
        this.listener.activity.finish();
    }
}
