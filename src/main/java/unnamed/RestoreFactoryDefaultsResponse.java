/*
 * Parses the restore-defaults reply: a 2-byte result code after the common header, then the
 * checksum, read without advancing so parse returns its offset.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class RestoreFactoryDefaultsResponse extends ResponseMessage {
    public UInt16 resultCode;

    /**
     * 12 + 2 = 14 bytes before the checksum.
     */
    public static int getResponseHeaderLength() {
        return ResponseMessage.getResponseHeaderLength() +
                2;
    }

    @Override
    public int parse(byte[] bytes) {
        int pos = super.parse(bytes);

        this.resultCode = UInt16.getUInt16(bytes[pos++], bytes[pos++]);

        UInt16 uInt16 = UInt16.getUInt16(bytes[pos], bytes[pos + 1]);

        setChecksum(uInt16.getIntValue());

        return pos;
    }

    public int getResultCode() {
        return this.resultCode.getIntValue();
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        // Matches frame type 0x100F, which MessageParser maps to this class.
        return 0x100f;
    }

    @Override
    public String getMessageName() {
        return "RestoreFactoryDefaultsResponse";
    }
}
