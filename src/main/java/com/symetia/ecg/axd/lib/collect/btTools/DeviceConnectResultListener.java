/*
 * Turns connection results from ReceiveDataFromDevice into InteractMonitorData calls; every
 * callback except remoteDeviceInfo first cancels conTimer1 when it exists. A connection failure
 * and an unsuccessful discovery both pass 1 to discoveryFinish, while a successful discovery
 * passes 0. Device info is forwarded unchanged.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.utils.LogUtil;

final class DeviceConnectResultListener implements ReceiveDataFromDevice.ConnectedResultListener {
    final InteractMonitorData monitor;
    final Activity activity;

    DeviceConnectResultListener(InteractMonitorData data, Activity activity1) {
        monitor = data;
        activity = activity1;
    }

    @Override
    public final void conncetSuc() {
        if (monitor.conTimer1 != null) {
            monitor.conTimer1.cancel();
        }

        LogUtil.log("autoCheck", "连接成功", 'i');
        Toast.makeText(activity.getApplication(), "连接成功", Toast.LENGTH_SHORT).show();
        monitor.getRemoteDeviceMac();
        // The MAC and connected state are recorded first; the start command follows 500 ms later
        // on the main looper through StartCmdRunnable.
        monitor.connectedRemoteDevice();

        (new Handler(Looper.getMainLooper())).postDelayed(new StartCmdRunnable(this), 500L);
    }

    @Override
    public final void connectFail() {
        if (monitor.conTimer1 != null) {
            monitor.conTimer1.cancel();
        }

        monitor.discoveryFinish(1);
    }

    @Override
    public final void discoverFinished(boolean flag) {
        Log.v("BLEBLE", (new StringBuilder("isconnected===")).append(flag).toString());
        if (monitor.conTimer1 != null) {
            monitor.conTimer1.cancel();
        }

        if (flag) {
            monitor.discoveryFinish(0);
        } else {
            monitor.discoveryFinish(1);
        }
    }

    @Override
    public final void getVersionFail() {
        if (monitor.conTimer1 != null) {
            monitor.conTimer1.cancel();
        }

        Log.e("bt", "SEND_RESULT_VERSION_FAIL");
        // The loading image is hidden only if present and visible, before the monitor is told that
        // the version request failed.
        if (monitor.imgloading != null && monitor.imgloading.getVisibility() == View.VISIBLE) {
            monitor.imgloading.setVisibility(View.GONE);
        }

        monitor.getVersionFailed();
    }

    @Override
    public final void remoteDeviceInfo(byte data, String data1, float data2) {
        monitor.getRemoteDeviceInfo(data, data1, data2);
    }
}
