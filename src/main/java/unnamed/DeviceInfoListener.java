/*
 * Receives the outcome of a device information request: on response code 1 it keeps the reply
 * object, then marks it received; on a timeout the code is 0 and deviceInfo stays null.
 */
package unnamed;

public class DeviceInfoListener implements ValueListener {

    public DeviceInfoResponse deviceInfo = null;
    public boolean received = false;

    public DeviceInfoResponse getDeviceInfo() {
        return deviceInfo;
    }

    public boolean isReceived() {
        return received;
    }

    @Override
    public void onValue(int responseCode, Object message) {
        if (responseCode == 1) {
            deviceInfo = (DeviceInfoResponse) message;
        }

        received = true;
    }
}
