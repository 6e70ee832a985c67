/*
 * Decodes a notification carrying a temperature value and a temperature status as two consecutive
 * unsigned 16-bit fields, then records the next two bytes as the checksum. The getters return the
 * fields as ints.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class ChamberTemperatureNotif extends Notification {
    public UInt16 temperatureValue;
    public UInt16 temperatureStatus;
    
    public static int getSize() {
        return Notification.getSize() + 4;
    }
    
    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        // Java evaluates the two offset++ arguments left to right, so each field takes bytes
        // offset and offset+1 and advances the offset by two.
        temperatureValue = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        temperatureStatus = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }
    
    public int getTemperatureValue() {
        return temperatureValue.getIntValue();
    }
    
    public int getTemperatureStatus() {
        return temperatureStatus.getIntValue();
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        return 8201;
    }

    @Override
    public String getMessageName() {
        return "ChamberTemperatureNotif";
    }
}
