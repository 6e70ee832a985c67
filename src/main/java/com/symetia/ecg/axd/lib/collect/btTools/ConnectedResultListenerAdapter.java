/*
 * Turns ReceiveDataFromDevice connection callbacks into actions on InteractMonitorData and into
 * feedback in the given Activity. Every callback except remoteDeviceInfo first cancels conTimer1
 * when it is set. On success the code reads the remote MAC and marks the device connected. It then
 * posts SendStartCmdRunnable to the main looper, which sends the start command after 500 ms.
 * Connect failures and the end of discovery are reported as numeric codes to discoveryFinish.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.utils.LogUtil;

final class ConnectedResultListenerAdapter
implements ReceiveDataFromDevice.ConnectedResultListener {
    final Activity activity;
    final InteractMonitorData data;

    ConnectedResultListenerAdapter(InteractMonitorData interactMonitorData, Activity activity) {
        this.data = interactMonitorData;
        this.activity = activity;
    }

    @Override
    public final void conncetSuc() {
        if (this.data.conTimer1 != null) {
            this.data.conTimer1.cancel();
        }
        LogUtil.log("autoCheck", "\u8fde\u63a5\u6210\u529f", 'i');
        // The toast uses the Activity's application context rather than the Activity itself.
        Toast.makeText(this.activity.getApplication(), "\u8fde\u63a5\u6210\u529f", Toast.LENGTH_SHORT).show();
        this.data.getRemoteDeviceMac();
        this.data.connectedRemoteDevice();
        // The delayed runnable reaches InteractMonitorData through this adapter's data field.
        new Handler(Looper.getMainLooper()).postDelayed(new SendStartCmdRunnable(this), 500L);
    }

    @Override
    public final void connectFail() {
        if (this.data.conTimer1 != null) {
            this.data.conTimer1.cancel();
        }
        // A failure while the device reports a disconnect during OTA sends code 10 instead of 1.
        // This path needs the global g_receiveDataFromDevice to be set.
        if (AppBluetoothMsg.g_receiveDataFromDevice != null && AppBluetoothMsg.g_receiveDataFromDevice.isDisconnectedInOTA()) {
            this.data.discoveryFinish(10);
            return;
        }
        this.data.discoveryFinish(1);
    }

    @Override
    public final void discoverFinished(boolean isconnected) {
        Log.v("BLEBLE", "isconnected===" + isconnected);
        if (this.data.conTimer1 != null) {
            this.data.conTimer1.cancel();
        }
        // A finished discovery maps true to code 0 and false to code 1.
        if (isconnected) {
            this.data.discoveryFinish(0);
            return;
        }
        this.data.discoveryFinish(1);
    }

    @Override
    public final void getVersionFail() {
        if (this.data.conTimer1 != null) {
            this.data.conTimer1.cancel();
        }
        Log.e("bt", "SEND_RESULT_VERSION_FAIL");
        // The loading image is hidden only when it exists and is visible.
        if (this.data.imgloading != null && this.data.imgloading.getVisibility() == View.VISIBLE) {
            this.data.imgloading.setVisibility(View.GONE);
        }
        this.data.getVersionFailed();
    }

    @Override
    public final void remoteDeviceInfo(byte deviceCode, String versionDetails, float hardwareVersion) {
        this.data.getRemoteDeviceInfo(deviceCode, versionDetails, hardwareVersion);
    }
}
