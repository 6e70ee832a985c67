/*
 * Request of type 3 carrying a pairing key and seed. It writes the base request header, the
 * payload size 3 as a 16-bit value, the key and seed as 32-bit values, and then a CRC.
 */
package unnamed;

public class PairingRequest extends RequestMessage {
    public final int payloadSize = 3;
    public int pairingKey;
    public int pairingSeed;

    public static int getHeaderLength() {
        // The size is the base response header length plus 8 bytes for the two 32-bit values.
        return ResponseMessage.getResponseHeaderLength() + 8;
    }

    @Override
    public int writeHeader(byte[] b, int index) {
        index = super.writeHeader(b,index);
        index=writeUInt16(b,index,payloadSize);//3
        // Both values default to 0, so setPairingKey and setPairingSeed must run before toBytes
        // for real values to be written.
        index=writeInt32(b,index, pairingKey);
        index=writeInt32(b,index,pairingSeed);
        return appendCrc(b,index);
    }

    @Override
    public byte[] toBytes() {
        byte[] temp = new byte[getHeaderLength()];
        writeHeader(temp,0);
        return temp;
    }

    public void setPairingSeed(int pairingSeed) {
        this.pairingSeed = pairingSeed;
    }

    public void setPairingKey(int pairingKey) {
        this.pairingKey = pairingKey;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int parse(byte[] data) {
        // Nothing is decoded from incoming data.
        return 0;
    }

    @Override
    public String getMessageName() {
        return "PairingRequest";
    }
}
