package unnamed;

/**
 * Request:
 HGB Units
 */
public class HgbUnitsRequest extends RequestMessage {

    public final int commandId = 10;
    public final int timeoutMs = 500;

    /**
     * The base request frame, which holds the command id and the CRC; toBytes allocates exactly
     * this many bytes.
     */
    public static int getHeaderLength() {
        int ret = RequestMessage.getHeaderLength();
        return ret;
    }

    @Override
    public int getMessageId() {
        return commandId;
    }

    @Override
    public int getTimeout() {
        return this.timeoutMs;
    }

    @Override
    public int writeHeader(byte[] data, int offset) {
        offset = super.writeHeader(data, offset);
        // The command id goes right after the base header, and the CRC is appended after it.
        offset = writeUInt16(data, offset, commandId);

        // Append the crc
        offset = appendCrc(data, offset);

        return offset;
    }

    @Override
    public byte[] toBytes() {
        byte[] data = new byte[getHeaderLength()];
        writeHeader(data, 0);
        return data;
    }

    @Override
    public String getMessageName() {
        return "GetHgbUnitsRequest";
    }

}
