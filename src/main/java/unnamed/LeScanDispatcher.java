/*
 * Legacy LE scan callback that filters results and forwards them. Results are ignored unless the
 * manager is scanning. A device is added and forwarded only if the hex form of its scan record
 * contains a fixed signature. Each match is added to the manager's device list if new, then passed
 * to every registered scan listener while scanning stays on.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.velnovel.singular.mobile.dci.common.utils.TypeConvert;
import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;
import com.velnovel.singular.mobile.dci.device.IOnLeScanListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class LeScanDispatcher implements BluetoothAdapter.LeScanCallback {

    public final CommonDeviceManager manager;

    public LeScanDispatcher(CommonDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // ScanStopTask clears scanning before stopping the scan, so results that arrive late are
        // discarded here.
        if (!manager.scanning) {
            return;
        }
        // Holding the listener list's lock keeps the signature check, the device add and the
        // fan-out together for each result.
        synchronized (manager.leScanListeners) {
            String scanRecordHex = TypeConvert.byteToHexString(scanRecord);
            // only devices whose scan record carries this signature are reported
            if (scanRecordHex.contains("7b75c49d204a34071a0b535853eb08307")) {
                manager.addDeviceIfNew(device);
                for (IOnLeScanListener listener : manager.leScanListeners) {
                    // Checked again for each listener, so a stop that happens during the loop
                    // stops the remaining deliveries.
                    if (manager.scanning) {
                        listener.onLeScan(device, rssi, scanRecord);
                    }
                }
            }
        }
    }
}
