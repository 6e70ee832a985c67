/*
 * Finishes the collecting activity; EcgDataDisplayTask posts it 100 ms after starting the upload
 * screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityTask3 implements Runnable {
    final EcgDataDisplayTask owner;

    FinishActivityTask3(EcgDataDisplayTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        this.owner.holder.activity.finish();
    }
}
