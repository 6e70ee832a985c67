/*
 * Builds a self-test request: the base header, command id 14, the test type as an unsigned 16-bit
 * value, and a CRC. setTestType must be called before toBytes; otherwise the field's default of 0
 * is written.
 */
package unnamed;

public class StartSelfTestRequest extends RequestMessage {
    public final int commandId = 14;
    
    public int testType;
    
    public static int getHeaderLength() {
        // The buffer size in toBytes comes from this value, which is ResponseMessage's header
        // length plus four.
        return ResponseMessage.getResponseHeaderLength() + 4;
    }
    
    @Override
    public int parse(byte[] bytes) {
        return 0;
    }
    
    @Override
    public int writeHeader(byte[] buffer, int offset) {
        offset = super.writeHeader(buffer, offset);
        offset = writeUInt16(buffer, offset, commandId);
        offset = writeUInt16(buffer, offset, testType);
        offset = appendCrc(buffer, offset);
        return offset;
    }
    
    @Override
    public byte[] toBytes() {
        byte[] buffer = new byte[getHeaderLength()];
        writeHeader(buffer, 0);
        return buffer;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    @Override
    public int getMessageId() {
        return 14;
    }

    @Override
    public String getMessageName() {
        return "StartSelfTestRequest";
    }
}
