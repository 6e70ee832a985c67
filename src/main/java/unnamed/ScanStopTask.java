/*
 * Runnable that ends an LE scan. It clears the manager's scanning flag and, only when Bluetooth is
 * ready, stops the scanner and tells every scan listener the scan finished, with code 1.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;
import com.velnovel.singular.mobile.dci.device.IOnLeScanListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ScanStopTask implements Runnable {
        public final CommonDeviceManager manager;

        public ScanStopTask(CommonDeviceManager manager2) {

            this.manager = manager2;
        }

        @Override
        public void run() {
            // Cleared first, so LeScanDispatcher ignores any results still in flight, even if the
            // ready check below fails.
            manager.scanning = false;
            if (manager.isBluetoothReady()) {
                manager.bleScanner.stopScan(manager.scanCallback);
                for (IOnLeScanListener onLeScanListener : manager.leScanListeners) {
                    // If Bluetooth is not ready, the listeners are never told that the scan ended.
                    onLeScanListener.onLeScanFinished(1);
                }
            }
        }
    }
