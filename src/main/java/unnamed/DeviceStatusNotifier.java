/*
 * Runnable that delivers one DeviceStatus value to every listener in the manager's
 * deviceStatusListeners, in list order. The status and manager are fixed at construction, so each
 * post of this task delivers a single snapshot.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;
import com.velnovel.singular.mobile.dci.device.DeviceStatus;
import com.velnovel.singular.mobile.dci.device.IOnUpdateDeviceStatusListener;

public class DeviceStatusNotifier implements Runnable {
        public final CommonDeviceManager owner;
        public final DeviceStatus status;

        public DeviceStatusNotifier(CommonDeviceManager manager, DeviceStatus deviceStatus) {
            this.owner = manager;
            this.status = deviceStatus;
        }

        @Override
        public void run() {
            for (IOnUpdateDeviceStatusListener listener : this.owner.deviceStatusListeners) {
                // Each listener call has its own try block, so an exception in one listener is
                // logged and printed, and the remaining listeners still receive the status.
                try {
                    listener.onUpdateDeviceStatus(this.status);
                } catch (Exception err) {
                    Loglog.e("BluetoothLeManager", new StringBuilder().append("updateDeviceStatus exception:").append(err).toString());
                    err.printStackTrace();
                }
            }
        }
    }
