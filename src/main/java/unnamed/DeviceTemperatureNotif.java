/*
 * Decodes a temperature notification holding a temperature and a level type, two unsigned 16-bit
 * fields after the common notification header. Both values are exposed through getters and through
 * a map.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class DeviceTemperatureNotif extends Notification {
    public UInt16 temperature;
    public UInt16 temperatureLevelType;
    
    public static int getSize() {
        return Notification.getSize() + 4;
    }
    
    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        temperature = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        temperatureLevelType = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        
        // The checksum is the two bytes after the level type; offset is not moved past them.
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }
    
    @Override
    public HashMap<String, Object> toMap() {
        // A new map is built on each call, with keys temperature and temperatureLevelType holding
        // ints; calling it before parse fails on the null fields.
        HashMap<String, Object> map = new HashMap<>();
        map.put("temperature", getTemperature());
        map.put("temperatureLevelType", getTemperatureLevelType());
        return map;
    }
    
    public int getTemperature() {
        return temperature.getIntValue();
    }
    
    public int getTemperatureLevelType() {
        return temperatureLevelType.getIntValue();
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        return 8200;
    }

    @Override
    public String getMessageName() {
        return "DeviceTemperatureNotif";
    }
}
