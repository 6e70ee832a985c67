/*
 * Builds the 8-byte reset command: 0xEA5D, the sequence number, command code 0x0010 and a CRC over
 * the first 6 bytes, each as two bytes with the low byte first.
 */
package unnamed;

public class ResetRequest extends RequestMessage {

    public final int commandCode = 0x0010;
    /**
     * Returned by getTimeout in place of the base 100 ms; after 3 sends the request fails at 6000
     * ms.
     */
    public final int responseTimeout = 2000;

    public static int getHeaderLength() {
        int length = RequestMessage.getHeaderLength();
        return length;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getHeaderLength()];

        int pos = 0;
        pos = writeHeader(bytes, pos);

        return bytes;
    }

    @Override
    public int writeHeader(byte[] bytes, int pos) {
        int startingPosition = super.writeHeader(bytes, pos);

        pos = startingPosition;
        pos = writeUInt16(bytes, pos, commandCode);

        return appendCrc(bytes, pos);
    }

    @Override
    public String getMessageName() {
        return "ResetRequest";
    }

    @Override
    public int getMessageId() {
        return 0x0010;
    }

    @Override
    public int getTimeout() {
        return responseTimeout;
    }
}
