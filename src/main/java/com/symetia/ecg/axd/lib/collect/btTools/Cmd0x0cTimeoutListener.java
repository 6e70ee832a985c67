/*
 * Handles a command 0x0c timeout by running the owner's deviceStatus0x0cCmdTimeoutRunnable on the
 * CThreadPoolExecutor background pool, not on the calling thread.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.utils.CThreadPoolExecutor;

final class Cmd0x0cTimeoutListener
implements ReceiveDataFromDevice.CmdTimeoutCallback {
    final ReceiveDataFromDevice device;

    Cmd0x0cTimeoutListener(ReceiveDataFromDevice receiveDataFromDevice) {
        this.device = receiveDataFromDevice;
    }

    @Override
    public final void onTimeout() {
        CThreadPoolExecutor.runInBackground(this.device.deviceStatus0x0cCmdTimeoutRunnable);
    }
}
