/*
 * Specializes ReceiveDataFromDevice for a given context: Bluetooth search works as in the base
 * class, and the result of writing the 24-hour Holter command is logged and forwarded to
 * InteractMonitorData.sendHolterCmdResult.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.content.Context;
import android.util.Log;

final class HolterCmdReceiver extends ReceiveDataFromDevice {
    final InteractMonitorData monitor;

    HolterCmdReceiver(InteractMonitorData data, Context context) {
        super(context);
        monitor = data;
    }

    @Override
    public final boolean startBTSearch(int i) {
        return super.startBTSearch(i);
    }

    @Override
    public final void write24HoursCmdStatus(boolean status) {
        Log.i("blb", new StringBuilder("holter write 24 hours cmd's result's status:").append(status).toString());
        monitor.sendHolterCmdResult(status);
    }
}
