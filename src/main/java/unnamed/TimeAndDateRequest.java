/*
 * Builds the time-and-date request: the base header, then command id 12 as a UInt16, then a CRC,
 * with a getTimeout of 300. Its reply is TimeAndDateResponse, id 4108.
 */
package unnamed;

/**
 * Request:
 TIME AND DATE
 */
public class TimeAndDateRequest extends RequestMessage {

    public final int commandId = 12;
    public final int timeoutMs = 300;

    public static int getHeaderLength() {
        int ret = ResponseMessage.getResponseHeaderLength()+2;
        return ret;
    }

    @Override
    public int getMessageId() {
        return commandId;
    }

    @Override
    public int parse(byte[] data) {
        // Nothing is read here; parse always returns 0.
        return( 0 );
    }

    @Override
    public int getTimeout() {
        return this.timeoutMs;
    }

    @Override
    public int writeHeader(byte[] data, int offset) {
        offset = super.writeHeader(data, offset);
        offset = writeUInt16(data, offset, commandId);

        // Append the crc
        offset = appendCrc(data, offset);

        return offset;
    }
    @Override
    public byte[] toBytes() {
        // The buffer size comes from getHeaderLength, which must cover everything writeHeader
        // writes.
        byte[] data = new byte[getHeaderLength()];
        writeHeader(data, 0);
        return data;
    }

    @Override
    public String getMessageName() {
        return "getTimeAndDateRequest";
    }

}
