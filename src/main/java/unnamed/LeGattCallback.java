/*
 * GATT callback for BluetoothLeService that turns stack events into service-side effects.
 * Connection changes update the stored state, send a connect or disconnect broadcast and clear the
 * write-in-progress flag; a connect also starts service discovery. Incoming values, both
 * notifications and successful reads, are broadcast and passed to the data listeners. After each
 * completed write, the service sends the next item from its write queue.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.device.BluetoothLeService;

public class LeGattCallback extends BluetoothGattCallback {

    public final BluetoothLeService service;

    public LeGattCallback(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        // Notifications use a different broadcast action from reads, but both paths pass the value
        // to the data listeners.
        BluetoothLeService.sendBroadcastUpdate(service, "com.velnovel.tensortip.ACTION_LIGHT_STATUS_AVAILABLE", characteristic);
        BluetoothLeService.dispatchDataAvailable(service, characteristic.getValue());
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic,
                                     int status) {
        Loglog.i("BluetoothLeService", "onCharacteristicRead");
        // A failed read is dropped without broadcasting or dispatching, and without logging the
        // status.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothLeService.sendBroadcastUpdate(service, "com.velnovel.tensortip.ACTION_DATA_AVAILABLE", characteristic);
            BluetoothLeService.dispatchDataAvailable(service, characteristic.getValue());
        }
    }


    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic,
                                      int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Clearing the flag before taking the next queued write lets writeNextFromQueue send it
        // now instead of waiting. Without the clear, the queue would stall after the first write.
        BluetoothLeService.setWriteInProgress(service, false);
        BluetoothLeService.writeNextFromQueue(service);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            BluetoothLeService.setConnectionState(service, BluetoothProfile.STATE_CONNECTED);
            BluetoothLeService.sendBroadcastAction(service, "com.velnovel.tensortip.ACTION_GATT_CONNECTED");
            Loglog.i("BluetoothLeService", "Connected to GATT server. ConnectionState:" + BluetoothLeService.getConnectionState(service));
            // Clearing the flag on connect means a write left pending from an earlier link does
            // not block the new one.
            BluetoothLeService.setWriteInProgress(service, false);
            // Attempts to discover services after successful connection.
            boolean result = BluetoothLeService.getBluetoothGatt(service).discoverServices();
            Loglog.i("BluetoothLeService", "Start service discovery:" + result);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            BluetoothLeService.setConnectionState(service, BluetoothProfile.STATE_DISCONNECTED);
            Loglog.i("BluetoothLeService", "Disconnected from GATT server. ConnectionState:" + BluetoothLeService.getConnectionState(service));
            BluetoothLeService.sendBroadcastAction(service, "com.velnovel.tensortip.ACTION_GATT_DISCONNECTED");
            // Also cleared on disconnect, so the next connection starts with an idle write queue.
            BluetoothLeService.setWriteInProgress(service, false);
        }
    }

    @Override
    // New services discovered
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Only successful discovery is broadcast. On failure the status is only logged, so no
        // characteristic setup or background task follows.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothLeService.sendBroadcastAction(service, "com.velnovel.tensortip.ACTION_GATT_SERVICES_DISCOVERED");
        } else {
            Loglog.w("BluetoothLeService", "onServicesDiscovered received: " + status);
        }
    }

}
