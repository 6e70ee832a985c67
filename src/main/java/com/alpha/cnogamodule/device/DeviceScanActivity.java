/*
 * Runs device discovery and connection through the shared BleAppDeviceManager. onCreate registers
 * this activity for scan results and starts scanning, and each scan callback rebuilds the list
 * shown by DeviceAdapter. A tap stops the scan and connects to that device. The connected callback
 * then publishes the manager through the static Config field and starts DeviceHomePageActivity.
 * List updates are posted to the UI thread with runOnUiThread.
 */
package com.alpha.cnogamodule.device;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.cnogamodule.Config;
import com.alpha.cnogamodule.R;
import com.alpha.cnogamodule.common.BaseActivity;
import com.velnovel.singular.mobile.dci.device.IOnLeScanListener;

import java.util.ArrayList;

/**
 * The console's start: scans for devices, lists them, connects to the one tapped and, once it is
 * paired (1701, then 1700), hands the manager on through Config and opens the device's home page.
 */
public class DeviceScanActivity extends BaseActivity implements IOnLeScanListener,
        AppDeviceManager.AppDeviceManagerListener, DeviceAdapter.OnRecyclerViewListener {
    private BleAppDeviceManager mAppDeviceManager;
    private DeviceAdapter mDeviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_scan_layout);
        RecyclerView deviceList = (RecyclerView) findViewById(R.id.device_list);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; the first scan callback fills it.
        mDeviceAdapter = new DeviceAdapter(this, new ArrayList<VelnovelDevice>());
        mDeviceAdapter.setOnRecyclerViewListener(this);
        deviceList.setAdapter(mDeviceAdapter);

        mAppDeviceManager = BleAppDeviceManager.getInstance(this);
        mAppDeviceManager.init(this);
        mAppDeviceManager.regLeScanListener(this);
        mAppDeviceManager.scanLeDevice(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAppDeviceManager.unRegLeScanListener(this);
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every callback rebuilds the whole list from the manager's collected devices, not
                // only from the one just reported, and marks each entry available.
                ArrayList<VelnovelDevice> devices = new ArrayList<>();
                for (BluetoothDevice found : mAppDeviceManager.getDevices()) {
                    devices.add(new VelnovelDevice(found, true));
                }
                mDeviceAdapter.setDevices(devices);
            }
        });
    }

    @Override
    public void onLeScanFinished(int status) {
    }

    @Override
    public void onDeviceClick(VelnovelDevice device) {
        // Scanning is turned off before the loading dialog opens and the connect call is made with
        // the tapped device's address.
        mAppDeviceManager.scanLeDevice(false);
        showLoadingDialog(device.getAddress(), false);
        mAppDeviceManager.connect(device.getAddress());
    }

    @Override
    public void showDeviceWarning() {
        showAlertDialog(R.string.dialog_title_warning, R.string.error_device_not_supported, true);
    }

    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void onDeviceConnected() {
        // Config must hold the manager before the home page starts, because later screens read it
        // from there; MeasurementActivity starts and stops measurements through
        // Config.mBleAppDeviceManager.
        Config.mBleAppDeviceManager = mAppDeviceManager;
        startActivity(new Intent(this, DeviceHomePageActivity.class));
    }
}
