/*
 * Reacts to the three GATT broadcasts and updates shared manager state. On connect it marks the
 * manager connected, refreshes the device list, gives it a fresh 2048-byte MessageBuffer and
 * resets state. On disconnect it chooses which device type to post and clears the static auth
 * bytes and firmware version. On service discovery it reads the receive characteristic, enables
 * notifications on it and starts the background task.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;

public class GattBroadcastReceiver extends BroadcastReceiver {

        public final CommonDeviceManager manager;

        public GattBroadcastReceiver(CommonDeviceManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionToInform = intent.getAction();

            if ("com.velnovel.tensortip.ACTION_GATT_CONNECTED".equals(actionToInform)) {
                Loglog.d("BluetoothLeManager", "connected");
                manager.connected = true;
                manager.refreshConnectedDevicesList();
                // A new buffer on every connection drops any partial packet left from the previous
                // link.
                manager.packetParser = new MessageBuffer(2048);
                manager.resetState();
            } else if ("com.velnovel.tensortip.ACTION_GATT_DISCONNECTED".equals(actionToInform)) {
                Loglog.w("BluetoothLeManager", "ACTION_GATT_DISCONNECTED disconnected");
                // connected still holds the value from ACTION_GATT_CONNECTED, so a drop during a
                // live link with the adapter enabled posts 1003. Otherwise measuring is cleared
                // and 1002 is posted. bluetoothAdapter.isEnabled() is only evaluated when
                // connected is true.
                if (manager.connected
                        && manager.bluetoothAdapter.isEnabled()) {
                    Loglog.w("BluetoothLeManager", "disconnected by device, reset bluetooth");
                    manager.postSetDeviceType(1003);
                } else {
                    manager.measuring = false;
                    manager.postSetDeviceType(1002);
                }
                // Cleared only after the check above, which needs the previous value.
                manager.connected = false;
                CommonDeviceManager.authBytes = null;
                CommonDeviceManager.firmwareVersion = null;
            } else if ("com.velnovel.tensortip.ACTION_GATT_SERVICES_DISCOVERED".equals(actionToInform)) {
                Loglog.d("BluetoothLeManager", "service discovered");
                // If the service list is null, no characteristic is read and the background task
                // is not started.
                if (manager.bleService.getSupportedGattServices() != null) {
                    for (BluetoothGattService service : manager.bleService.getSupportedGattServices()) {
                        // Each service is checked for the characteristic under SERVICE_UUID. Where
                        // it exists, it is read once and notifications are turned on; services
                        // without it are skipped.
                        BluetoothGattCharacteristic receiveChar = service.getCharacteristic(CommonDeviceManager.SERVICE_UUID);
                        if (receiveChar != null) {
                            manager.bleService.readCharacteristic(receiveChar);
                            manager.bleService.setCharacteristicNotification(receiveChar, true);
                            Loglog.d("BluetoothLeManager", "read characteristic");
                        }
                        service.getCharacteristic(CommonDeviceManager.WRITE_CHAR_UUID);
                    }
                    // Starts once, after every service has been checked, even when no service had
                    // the characteristic.
                    manager.startBackgroundTask();
                }
            }
        }
    }
