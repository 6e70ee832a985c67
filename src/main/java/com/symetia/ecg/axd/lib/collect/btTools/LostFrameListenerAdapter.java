/*
 * Passes lost and retrieved frame sequence numbers unchanged to lostFrameSequence and
 * retrieveFrameSequence on InteractMonitorData.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class LostFrameListenerAdapter
implements ReceiveDataFromDevice.OnLostFrameListener {
    final InteractMonitorData data;

    LostFrameListenerAdapter(InteractMonitorData interactMonitorData) {
        this.data = interactMonitorData;
    }

    @Override
    public final void onLost(int n) {
        this.data.lostFrameSequence(n);
    }

    @Override
    public final void onRetrieve(int n) {
        this.data.retrieveFrameSequence(n);
    }
}
