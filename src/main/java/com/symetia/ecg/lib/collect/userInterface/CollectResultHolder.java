/*
 * Receives Bluetooth adapter state broadcasts for the collecting activity, which registers it at
 * the end of initViews and unregisters it in onDestroy.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙开关状态：关闭时提示；重新打开时准备采集并重新开始。
 */
final class CollectResultHolder extends BroadcastReceiver {
    final EcgCollectingActivity activity;

    CollectResultHolder(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // ERROR is the fallback when the extra is absent; it matches neither branch, so such
        // intents and the turning-on and turning-off states change nothing.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_OFF) {
            activity.bluetoothOffDialog.show();
        } else if (state == BluetoothAdapter.STATE_ON) {
            activity.bluetoothOffDialog.cancel();
            // A return to ON repeats the startup steps of startCollecting: the monitor is prepared
            // first, then the observer mode is requested again.
            activity.prepareMonitor();
            EcgCollectingActivity.requestObserverMode(activity, new ServerResponseIgnorer(this));
        }
    }
}
