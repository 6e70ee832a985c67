/*
 * Runnable that delivers one pairing status to each connection listener of a CommonDeviceManager
 * through onUpdateDevicePairing.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;
import com.velnovel.singular.mobile.dci.device.IOnUpdateDeviceConnectionListener;

import java.util.ArrayList;
import java.util.Iterator;

public class DevicePairingNotifier implements Runnable {
    public final CommonDeviceManager mCommonDeviceManager;
    public final int pairingStatus;

    public DevicePairingNotifier(CommonDeviceManager manager, int pairingStatus) {
        this.mCommonDeviceManager = manager;
        this.pairingStatus = pairingStatus;
    }

    @Override
    public void run() {
        // Copying connectionListeners into a new ArrayList first means listeners that register or
        // unregister during a callback do not disturb this pass.
        Iterator iterator = (new ArrayList(this.mCommonDeviceManager.connectionListeners)).iterator();

        while(iterator.hasNext()) {
            IOnUpdateDeviceConnectionListener listener = (IOnUpdateDeviceConnectionListener) iterator.next();

            listener.onUpdateDevicePairing( this.pairingStatus );

        }

    }
}
