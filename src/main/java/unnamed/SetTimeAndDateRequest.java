/*
 * Builds the command that sets the time and date: header, command code 0x000D, a 4-byte timestamp
 * and a CRC over the bytes before it.
 */
package unnamed;

public class SetTimeAndDateRequest extends RequestMessage {

    public final int commandCode = 0x000d;
    public int timestamp;

    /**
     * getTimeout returns 2000 ms; with three sends the request fails after 6000 ms.
     */
    public final int responseTimeout = 2000;

    public static int getHeaderLength() {
        // Sized from the response header length: 12 + 2 + 4 = 18 bytes.
        int length = ResponseMessage.getResponseHeaderLength() +
                2 + //commandCode
                4; //timestamp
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
        // Written low byte first: 0x01020304 goes out as 0x04, 0x03, 0x02, 0x01.
        pos = writeInt32(bytes, pos, timestamp);

        return appendCrc(bytes, pos);
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int parse(byte[] bytes) {
        return 0;
    }

    @Override
    public String getMessageName() {
        return "SetTimeAndDateRequest";
    }

    @Override
    public int getMessageId() {
        return 0x000d;
    }

    @Override
    public int getTimeout() {
        return responseTimeout;
    }
}
