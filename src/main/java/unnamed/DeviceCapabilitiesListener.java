/*
 * Receives the outcome of a capabilities request from the message queue: on response code 1 it
 * keeps the reply's capabilities bytes, then marks the reply received so a waiting caller stops
 * polling.
 */
package unnamed;

public class DeviceCapabilitiesListener implements ValueListener {

    public byte[] payload = null;
    public boolean received = false;

    public byte[] getPayload() {
        return payload;
    }

    public boolean isReceived() {
        return received;
    }

    @Override
    public void onValue(int responseCode, Object message) {
        if (responseCode == 1) {
            payload = ((CapabilitiesResponse) message).getCapabilities();
        }

        received = true;
    }
}
