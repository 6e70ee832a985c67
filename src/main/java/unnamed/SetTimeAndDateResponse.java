/*
 * Decodes a response whose payload is one unsigned 16-bit error code after the common response
 * header, followed by a two-byte checksum. The code is exposed as an int and in a map under
 * errorCode.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class SetTimeAndDateResponse extends ResponseMessage {
    public UInt16 errorCode;
    
    public static int getResponseHeaderLength() {
        // Two payload bytes for the error code.
        return ResponseMessage.getResponseHeaderLength() + 2;
    }
    
    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        errorCode = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }

    @Override
    public HashMap<String, Object> toMap() {
        // Both toMap and getErrorCode dereference errorCode, so parse must run first.
        HashMap<String, Object> map = new HashMap<>();
        map.put("errorCode", getErrorCode());
        return map;
    }
    
    public int getErrorCode() {
        return errorCode.getIntValue();
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }
    
    @Override
    public int getMessageId() {
        return 4109;
    }

    @Override
    public String getMessageName() {
        return "setTimeAndDateResponse";
    }
}
