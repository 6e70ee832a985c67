/*
 * Sends the start command through the InteractMonitorData held by the given
 * ConnectedResultListenerAdapter; that adapter posts this runnable after a delay.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class SendStartCmdRunnable
implements Runnable {
    final ConnectedResultListenerAdapter listener;

    SendStartCmdRunnable(ConnectedResultListenerAdapter connectedResultListenerAdapter) {
        this.listener = connectedResultListenerAdapter;
    }

    @Override
    public final void run() {
        this.listener.data.sendStartCMDToDevice();
    }
}
