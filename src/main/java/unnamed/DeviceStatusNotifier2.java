/*
 * Runnable that sends one status int to each connection listener of a CommonDeviceManager via
 * onUpdateDeviceStatus, in the same way as the pairing notifier.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;
import com.velnovel.singular.mobile.dci.device.IOnUpdateDeviceConnectionListener;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceStatusNotifier2 implements Runnable {
    public final CommonDeviceManager mCommonDeviceManager;
    public final int status;

    public DeviceStatusNotifier2(CommonDeviceManager manager, int status) {
        this.mCommonDeviceManager = manager;
        this.status = status;
    }

    @Override
    public void run() {
        // The loop runs over a snapshot copy, so the listener list can change inside
        // onUpdateDeviceStatus without breaking it.
        Iterator iterator = (new ArrayList(this.mCommonDeviceManager.connectionListeners)).iterator();

        while(iterator.hasNext()) {
            IOnUpdateDeviceConnectionListener listener = (IOnUpdateDeviceConnectionListener)iterator.next();
            listener.onUpdateDeviceStatus(this.status);
        }

    }
}
