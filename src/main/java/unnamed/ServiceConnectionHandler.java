/*
 * Binds the manager to BluetoothLeService. On connect it stores the service, initializes it, and
 * connects to the manager's saved device address. It then registers the GATT broadcast receiver
 * and adds a DataAvailableForwarder so incoming bytes reach parseRawData. On disconnect it undoes
 * these steps and clears the service reference.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.device.BluetoothLeService;
import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;

public class ServiceConnectionHandler implements ServiceConnection {

        public final CommonDeviceManager manager;

        public ServiceConnectionHandler(CommonDeviceManager manager) {
            this.manager = manager;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            Loglog.d("BluetoothLeManager", "onServiceConnected");
            manager.bleService = ((BluetoothLeService.LocalBinder) binder).getService();
            // A failed initialize is only logged; the connect attempt below still runs.
            if (!manager.bleService.initialize()) {
                Loglog.e("BluetoothLeManager", "Unable to initialize Bluetooth");
            }
            manager.bleService.connect(manager.deviceAddress);
            manager.context.registerReceiver(manager.gattReceiver, CommonDeviceManager.createGattIntentFilter());
            // Added after the receiver is registered. Each bind adds one more forwarder until
            // clearDataListeners runs on disconnect.
            manager.bleService.addDataListener(new DataAvailableForwarder(this));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Uses bleService before it is set to null in the last step, so the order of these
            // steps matters.
            manager.bleService.disconnect();
            manager.context.unregisterReceiver(manager.gattReceiver);
            manager.bleService.clearDataListeners();
            manager.bleService = null;
        }
    }
