/*
 * Receives the outcome of a pairing request: on response code 1 it keeps the zero-padded pairing
 * code text, then marks the reply received so the waiting caller returns.
 */
package unnamed;

public class PairingCodeListener implements ValueListener {

    public String pairingCode = null;
    public boolean received = false;

    public String getPairingCode() {
        return pairingCode;
    }

    public boolean isReceived() {
        return received;
    }

    @Override
    public void onValue(int responseCode, Object message) {
        PairingResponse response = (PairingResponse) message;

        if (responseCode == 1) {
            pairingCode = response.getPairingCodeText();
        }

        received = true;
    }
}
