/*
 * Parses a notification that has no fields of its own: after the common notification part only the
 * checksum follows, read without advancing.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class SelfTestIsRequiredNotif extends Notification {
    public static int getSelfTestRequiredLength() {

        // The length is just the notification size, since there is no payload.
        int length = Notification.getSize();

        return length;
    }

    @Override
    public int parse(byte[] bytes) {
        int pos = super.parse(bytes);

        UInt16 uInt16 = UInt16.getUInt16(bytes[pos], bytes[pos + 1]);

        setChecksum(uInt16.getIntValue());

        return pos;
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        return 0x2004;
    }

    @Override
    public String getMessageName() {
        return "SelfTestIsRequiredNotif";
    }
}
