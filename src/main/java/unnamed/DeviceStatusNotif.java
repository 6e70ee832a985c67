/*
 * Decodes a status notification in which five unsigned 16-bit fields follow the common
 * notification header in this order: state, sensor temperature, battery level, warning flags and
 * chamber status. The next two bytes become the checksum. The getters unwrap each field to an int
 * and need parse to have run first.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class DeviceStatusNotif extends Notification {
    public UInt16 state;
    public UInt16 sensorTemperature;
    public UInt16 batteryLevel;
    public UInt16 warningFlags;
    public UInt16 chamberStatus;
    
    public static int getSize() {
        // Ten payload bytes: five two-byte fields.
        return Notification.getSize() + 10;
    }

    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        state = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        sensorTemperature = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        batteryLevel = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        warningFlags = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        chamberStatus = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        
        // The checksum is read through a separate cursor, so the returned offset points at the
        // checksum rather than past it.
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }
    
    public int getSensorTemperature() {
        return sensorTemperature.getIntValue();
    }

    public int getBatteryLevel() {
        return batteryLevel.getIntValue();
    }

    public int getChamberStatus() {
        return chamberStatus.getIntValue();
    }

    public int getState() {
        return state.getIntValue();
    }

    public int getWarningFlags() {
        return warningFlags.getIntValue();
    }
    
    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        return 8194;
    }

    @Override
    public String getMessageName() {
        return "DeviceStatusNotif";
    }
    
}
