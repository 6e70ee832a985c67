/*
 * Connection listener that acts only on status 1002, and only while the manager still holds a
 * Bluetooth adapter: it closes the GATT link and then unregisters itself, so later status updates
 * no longer reach it.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;
import com.velnovel.singular.mobile.dci.device.IOnUpdateDeviceConnectionListener;

public class DeviceConnectionListener implements IOnUpdateDeviceConnectionListener {

        public final CommonDeviceManager manager;

        public DeviceConnectionListener(CommonDeviceManager manager2) {

            this.manager = manager2;
        }

        @Override
        public void onUpdateDeviceStatus(int status) {
            // 1002: disconnected
            if (status == 1002
                    && manager.bluetoothAdapter != null) {
                manager.bleService.closeGatt();
                manager.unregisterConnectionListener(this);
            }
        }

        @Override
        public void onUpdateDevicePairing(int pairingStatus) {

        }
    }
