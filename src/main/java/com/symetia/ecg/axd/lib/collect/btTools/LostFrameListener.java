/*
 * Forwards lost and retrieved frame sequence indexes from ReceiveDataFromDevice to the matching
 * InteractMonitorData methods.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class LostFrameListener implements ReceiveDataFromDevice.OnLostFrameListener {
    final InteractMonitorData monitor;

    LostFrameListener(InteractMonitorData data) {
        monitor = data;
    }

    @Override
    public final void onLost(int index) {
        monitor.lostFrameSequence(index);
    }

    @Override
    public final void onRetrieve(int index) {
        monitor.retrieveFrameSequence(index);
    }
}
