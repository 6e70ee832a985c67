/*
 * Decodes a self-test response: one unsigned 16-bit status after the common response header,
 * followed by a two-byte checksum. The checksum is stored, but the returned offset does not step
 * over it.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class StartSelfTestResponse extends ResponseMessage {
    public UInt16 status;
    
    public static int getResponseHeaderLength() {
        return ResponseMessage.getResponseHeaderLength() + 2;
    }

    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        status = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }

    /**
     * Requires a prior parse, because status is null until then.
     */
    public int getStatus() {
        return status.getIntValue();
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        return 4110;
    }

    @Override
    public String getMessageName() {
        return "StartSelfTestResponse";
    }
    
}
