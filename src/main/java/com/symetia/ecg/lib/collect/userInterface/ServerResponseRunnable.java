/*
 * Runnable that ServerResponseListener4 posts to the UI thread, holding a reference back to that
 * listener; running it performs no work.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class ServerResponseRunnable implements Runnable {
    final ServerResponseListener4 listener;

    ServerResponseRunnable(ServerResponseListener4 listener2) {
        this.listener = listener2;
    }

    @Override
    public final void run() {
    }
}
