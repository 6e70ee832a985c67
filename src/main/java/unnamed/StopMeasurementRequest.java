/*
 * Builds the stop-measurement request: the base header, command id 19 and an appended CRC, written
 * into a buffer of the unchanged base request length. Its timeout is 800, and parse and
 * getMessageId defer to RequestMessage.
 */
package unnamed;

public class StopMeasurementRequest extends RequestMessage {

    public final int commandId = 19;
    public final int timeout3 = 800;

    public static int getHeaderLength() {
        return RequestMessage.getHeaderLength();
    }

    @Override
    public int getMessageId() {
        return super.getMessageId();
    }

    @Override
    public int writeHeader(byte[] buffer, int offset) {
        offset = super.writeHeader(buffer, offset);
        offset = writeUInt16(buffer, offset, commandId);
        offset = appendCrc(buffer, offset);
        return offset;
    }

    @Override
    public byte[] toBytes() {
        // The end offset returned by writeHeader is discarded, and the whole buffer is returned.
        byte[] buffer = new byte[getHeaderLength()];
        writeHeader(buffer, 0);
        return buffer;
    }

    @Override
    public int parse(byte[] bytes) {
        return super.parse(bytes);
    }

    @Override
    public String getMessageName() {
        return "StopMeasurementRequest";
    }
    
    @Override
    public int getTimeout() {
        return timeout3;
    }
}
