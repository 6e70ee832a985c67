/*
 * Decodes a response whose payload is a 32-byte capabilities block, copied unchanged after the
 * common response header, and stores the following two bytes as its checksum.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class CapabilitiesResponse extends ResponseMessage {
    public byte[] capabilities;
    
    public static int getResponseHeaderLength() {
        return ResponseMessage.getResponseHeaderLength() + 32;
    }
    
    public CapabilitiesResponse() {
        // Allocated once per instance, so each parse overwrites these same 32 bytes and callers
        // already holding getCapabilities() see the new contents.
        capabilities = new byte[Integer.BYTES * 8];
    }
    
    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        System.arraycopy(bytes, offset, capabilities, 0, Integer.BYTES * 8);
        offset += Integer.BYTES * 8;
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        // The returned offset stops at the checksum, not past it.
        return offset;
    }

    public byte[] getCapabilities() {
        return capabilities;
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        return 4101;
    }

    @Override
    public String getMessageName() {
        return "CapabilitiesResponse";
    }
    
}
