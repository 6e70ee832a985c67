/*
 * Decodes a notification carrying one unsigned 16-bit self-test status after the common
 * notification header. The two bytes after it are stored as the checksum, and getSelfTestStatus
 * returns the status as an int.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class StartSelfTestNotif extends Notification {
    public UInt16 selfTestStatus;
    
    public static int getSize() {
        // Two payload bytes for the single status field.
        return Notification.getSize() + 2;
    }

    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        selfTestStatus = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }
    
    public int getSelfTestStatus() {
        return selfTestStatus.getIntValue();
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        return 8212;
    }

    @Override
    public String getMessageName() {
        return "StartSelfTestNotif";
    }
    
}
