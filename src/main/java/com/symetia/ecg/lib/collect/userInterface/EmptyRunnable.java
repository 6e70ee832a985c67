/*
 * Runnable with an empty run method, which the server response callback posts to the UI thread.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class EmptyRunnable implements Runnable {
    final ServerResponseListener listener;
    EmptyRunnable(ServerResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
    }
}
