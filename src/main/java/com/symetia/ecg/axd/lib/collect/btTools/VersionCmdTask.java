/*
 * Timer task that, on each run, builds a fixed seven-byte command, logs a text form of it with a
 * timestamp through LogUtil, and writes it to the device when an adapter exists.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

final class VersionCmdTask extends TimerTask {
    final ReceiveDataFromDevice device;

    VersionCmdTask(ReceiveDataFromDevice device) {
        super();
        this.device = device;
    }

    @Override
    public final void run() {
        try {
            LogUtil.log((new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒")).format(new Date()), " {(byte) 0xaa, 0x55, (byte) 0xaa, 0x08, 0x00, 0x00, (byte) 0x5d}", 'i');
            byte[] versionCmd = new byte[]{(byte) -86, (byte) 85, (byte) -86, (byte) 8, (byte) 0, (byte) 0, (byte) 93};
            if (this.device.bluetoothIBridgeAdapter != null) {
                this.device.bluetoothIBridgeAdapter.write(this.device.bluetoothIBridgeDevice, versionCmd);
            }

            // Logged even when the adapter is null and nothing was written.
            Log.i("BtCollect", "---write 1.0 version cmd");
        } catch (Exception e) {
            // Swallowing errors keeps the Timer thread alive.
            Log.i("BtCollect", "----write 1.0 version cmd error");
        }

    }
}
