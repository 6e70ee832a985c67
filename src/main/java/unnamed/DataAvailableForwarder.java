/*
 * Receives each raw byte array the BLE service reports and passes it straight to the device
 * manager held by the owning ServiceConnectionHandler for parsing.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;
import com.velnovel.singular.mobile.dci.device.IOnDataAvailableListener;

public class DataAvailableForwarder implements IOnDataAvailableListener {

        public final ServiceConnectionHandler owner;

        public DataAvailableForwarder(ServiceConnectionHandler handler) {
            this.owner = handler;
        }

        @Override
        public void onDataAvailable(byte[] data) {
            owner.manager.parseRawData(data);
        }
    }
