/*
 * Offers blocking calls that each queue one request on MessageManager and poll every 10 ms until
 * its listener reports a reply or a failure, then return what the listener holds. The caller's
 * thread sleeps in the loop, so these calls must not run on MessageManager's handler thread, where
 * the posted request could never start.
 */
package unnamed;

import android.util.Pair;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.device.DeviceInfo;

@SuppressWarnings("unused")
public class SyncBleRequest {
    private static final String tag ="SyncBleRequest";


    public static String getPairingCode2(Pair<Integer,Integer> pair) {
        Loglog.i(tag, "getPairingCode() - Start");

        PairingRequest request = new PairingRequest();
        request.setPairingKey(pair.first);
        request.setPairingSeed(pair.second);

        PairingCodeListener listener = new PairingCodeListener();
        // 0x1003 is the reply id MessageManager waits for; PairingResponse reports the same id.
        QueueItem queueItem = new QueueItem(request, listener, 0x1003);

        MessageManager.getInstance().enqueue(queueItem);

        // Returns null on timeout, on interruption or on any reply code other than 1.
        while (!listener.isReceived()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that catching the exception cleared, so callers
                // further up still see it.
                Thread.currentThread().interrupt();
                return null;
            }
        }

        Loglog.i(tag, "getPairingCode() - Finish " + listener.getPairingCode());
        return listener.getPairingCode();
    }

    public static DeviceInfo getDeviceInformation2(int protocol) {
        Loglog.i(tag, "getDeviceInformation() - Start");

        DeviceInfoListener listener = new DeviceInfoListener();
        QueueItem queueItem;

        // Protocol 30 waits for a reply of type 0x101E, any other protocol for 0x1001;
        // MessageParser builds a DeviceInfoResponse for both.
        if (protocol == 30) {
            queueItem = new QueueItem(new GetDeviceInfoRequest(protocol), listener, 0x101E);
        } else {
            queueItem = new QueueItem(new GetDeviceInfoRequest(protocol), listener, 0x1001);
        }

        MessageManager.getInstance().enqueue(queueItem);

        while (!listener.isReceived()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return null;
            }
        }

        // Null means the request timed out or its status was not 1.
        if (listener.getDeviceInfo() == null) {
            Loglog.e(tag, "getDeviceInformation() - Finish with error");
            return null;
        } else {
            // Converts the parsed reply into a DeviceInfo.
            DeviceInfo deviceInfo = new DeviceInfo(listener.getDeviceInfo());

            Loglog.i(tag, "getDeviceInformation() - Finish " + deviceInfo.getFirmwarelVersion());
            return deviceInfo;
        }
    }

    public static byte[] getDeviceCapabilities2() {
        Loglog.i(tag, "getDeviceCapabilities() - Start");

        DeviceCapabilitiesListener listener = new DeviceCapabilitiesListener();
        // 0x1005 is the type MessageParser maps to CapabilitiesResponse.
        QueueItem queueItem = new QueueItem(new GetDeviceCapabilitiesRequest(), listener, 0x1005);

        MessageManager.getInstance().enqueue(queueItem);

        while (!listener.isReceived()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return null;
            }
        }


        // A null payload means a timeout or a status other than 1; on success the raw capabilities
        // bytes are returned.
        if (listener.getPayload() == null) {
            Loglog.e(tag, "getDeviceCapabilities() - Finish with error");
            return null;
        } else {
            Loglog.i(tag, "getDeviceCapabilities() - Finish ");
        }

        return listener.getPayload();
    }
}
