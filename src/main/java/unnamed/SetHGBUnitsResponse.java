/*
 * Parses the reply to the units command: a 2-byte error code after the common header, then the
 * checksum, read without advancing so parse returns its offset.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

@SuppressWarnings("unused")
public class SetHGBUnitsResponse extends ResponseMessage {

    public UInt16 errorCode;

    public static int getResponseHeaderLength() {
        // 12 + 2 = 14 bytes before the checksum.
        int length = ResponseMessage.getResponseHeaderLength() +
                2;//ResultCode
        return length;
    }

    @Override
    public int parse(byte[] bytes) {
        int pos = super.parse(bytes);

        this.errorCode = UInt16.getUInt16(bytes[pos++], bytes[pos++]);

        UInt16 uInt16 = UInt16.getUInt16(bytes[pos], bytes[pos + 1]);

        setChecksum(uInt16.getIntValue());

        return pos;
    }

    /**
     * Exposes the error code as a one-entry map under errorCode; the base class returns null.
     */
    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("errorCode", getErrorCode());
        return map;
    }

    public int getErrorCode() {
        return this.errorCode.getIntValue();
    }


    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        // MessageParser keys listeners by this fixed id, not by the id read from the frame.
        return 0x100B;
    }

    @Override
    public String getMessageName() {
        return "setHGBUnitsResponse";
    }
}
