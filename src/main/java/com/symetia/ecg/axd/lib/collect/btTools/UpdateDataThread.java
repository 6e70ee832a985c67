/*
 * Asks the server about a data update on a separate thread, passing the current version details,
 * the target MAC and type 1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class UpdateDataThread
extends Thread {
    final ReceiveDataFromDevice device;

    UpdateDataThread(ReceiveDataFromDevice receiveDataFromDevice) {
        this.device = receiveDataFromDevice;
    }

    public final void run() {
        super.run();
        this.device.requestServerToUpdateData(this.device.mCurrentVersionDetails, this.device.getTargetMac(), 1);
    }
}
