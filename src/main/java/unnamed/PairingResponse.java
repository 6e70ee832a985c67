/*
 * Parses the pairing reply: after the common response header it reads the pairing code and secret,
 * then the checksum.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class PairingResponse extends ResponseMessage {
    public UInt16 pairingCode;
    public UInt16 pairingSecret;

    public static int getResponseHeaderLength() {
        // 12 header bytes plus 2 for the code and 2 for the secret gives 16.
        return ResponseMessage.getResponseHeaderLength() + 4;
    }

    @Override
    public int parse(byte[] bytes) {
        int pos = super.parse(bytes);

        this.pairingCode = UInt16.getUInt16(bytes[pos++], bytes[pos++]);
        this.pairingSecret = UInt16.getUInt16(bytes[pos++], bytes[pos++]);

        // The checksum is read without advancing, so parse returns the offset of the checksum.
        UInt16 uInt16 = UInt16.getUInt16(bytes[pos], bytes[pos + 1]);

        setChecksum(uInt16.getIntValue());

        return pos;
    }

    public String getPairingCodeText()
    {
        // Zero-pads to four digits, e.g. 42 gives "0042"; values over 9999 keep all their digits,
        // e.g. 12345 gives "12345".
        return String.format("%04d", Integer.parseInt(String.valueOf(pairingCode.getIntValue())));
    }

    public int getPairingCodeValue() {
        return this.pairingCode.getIntValue();
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        return 0x1003;
    }

    @Override
    public String getMessageName() {
        return "PairingResponse";
    }
}
