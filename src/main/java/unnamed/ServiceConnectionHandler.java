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
            CommonDeviceManager.setBleService(manager, ((BluetoothLeService.LocalBinder) binder).getService());
            // A failed initialize is only logged; the steps below still run.
            if (!CommonDeviceManager.getBleService(manager).initialize()) {
                Loglog.e("BluetoothLeManager", "Unable to initialize Bluetooth");
            }
            CommonDeviceManager.getBleService(manager).connect(CommonDeviceManager.getDeviceAddress(manager));
            // Registered here and unregistered in onServiceDisconnected; unregistering a receiver
            // that is not registered throws IllegalArgumentException.
            manager.context.registerReceiver(CommonDeviceManager.getGattReceiver(manager), CommonDeviceManager.getGattIntentFilter());
            // A new forwarder per connection; clearDataListeners removes it on disconnect.
            CommonDeviceManager.getBleService(manager).addDataListener(new DataAvailableForwarder(this));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The service is cleared only at the end because these calls still need it.
            CommonDeviceManager.getBleService(manager).disconnect();
            manager.context.unregisterReceiver(CommonDeviceManager.getGattReceiver(manager));
            CommonDeviceManager.getBleService(manager).clearDataListeners();
            CommonDeviceManager.setBleService(manager, (BluetoothLeService)null);
        }
    }
