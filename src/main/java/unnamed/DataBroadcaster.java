/*
 * Runnable that, when run, hands one received byte payload to every DataListener in the manager's
 * pendingListeners Vector.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;

import java.util.Iterator;
import java.util.Vector;

public class DataBroadcaster implements Runnable {
    public final CommonDeviceManager mCommonDeviceManager;
    public final byte[] payload;

    public DataBroadcaster(CommonDeviceManager manager, byte[] payload) {
        this.mCommonDeviceManager = manager;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The live Vector is iterated, not copied, so callbacks must not change it; every listener
        // gets the same array.
        Vector listeners = this.mCommonDeviceManager.pendingListeners;
        Iterator iterator = listeners.iterator();

        while(iterator.hasNext()) {
            DataListener listener = (DataListener)iterator.next();
            listener.onBytesReceived(this.payload);
        }

    }
}
