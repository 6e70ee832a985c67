/*
 * Builds the status request: the base header, command id 2 and then a CRC from appendCrc, written
 * into a buffer of the base request length. getTimeout reports 2000.
 */
package unnamed;

public class GetDeviceStatusRequest extends RequestMessage {
    
    public final int commandId = 2;
    public final int timeout4 = 2000;
    
    public static int getHeaderLength() {
        return RequestMessage.getHeaderLength();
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
        // This request adds no bytes to the base length, so the buffer is exactly
        // RequestMessage.getHeaderLength() long.
        byte[] buffer = new byte[getHeaderLength()];
        writeHeader(buffer, 0);
        return buffer;
    }

    @Override
    public int getMessageId() {
        return 2;
    }

    @Override
    public String getMessageName() {
        return "GetDeviceStatusRequest";
    }
    
    @Override
    public int getTimeout() {
        return timeout4;
    }
}
