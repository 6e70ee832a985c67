/*
 * Parses the self-test results notification: a 2-byte result code, then the results block counted
 * as 32 bytes in the length, parsed by SelfTestResults, then the checksum.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class SelfTestResultsNotif extends Notification {

    public UInt16 resultCode;
    public SelfTestResults results;

    public static int getSelfTestResultsLength() {
        return Notification.getSize() +
                2 + //Result Code
                32; //self test results
    }

    @Override
    public int parse(byte[] bytes) {
        int pos = super.parse(bytes);

        resultCode = UInt16.getUInt16(bytes[pos++], bytes[pos++]);

        results = new SelfTestResults();

        // SelfTestResults returns the offset after its block, so the checksum is read from where
        // it stops.
        pos = results.parse(bytes, pos);

        UInt16 uInt16 = UInt16.getUInt16(bytes[pos], bytes[pos + 1]);

        setChecksum(uInt16.getIntValue());

        // Returns the checksum offset, as the checksum is read without advancing.
        return pos;
    }

    public SelfTestResults getResults() {
        return this.results;
    }

    public int getResultCode() {
        return resultCode.getIntValue();
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        return 0x2005;
    }

    @Override
    public String getMessageName() {
        return "SelfTestResultsNotif";
    }
}
