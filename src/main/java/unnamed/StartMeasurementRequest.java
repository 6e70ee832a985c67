/*
 * Builds the start-measurement request: the base header, command id 18 and an appended CRC,
 * written into a buffer of the base request length, with a timeout of 300. parse and getMessageId
 * only defer to RequestMessage.
 */
package unnamed;

public class StartMeasurementRequest extends RequestMessage {

    public final int commandId = 18;
    public final int timeout2 = 300;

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
        // This resolves to this class's static getHeaderLength, which equals the base length.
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
        return "StartMeasurementRequest";
    }
    
    @Override
    public int getTimeout() {
        return timeout2;
    }
    
}
