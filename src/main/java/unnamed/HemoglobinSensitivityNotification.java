/*
 * Decodes a notification carrying one unsigned 16-bit sensitivity value after the common
 * notification header and records the following two bytes as the checksum. The value is offered as
 * an int, or in a single-entry map under the key hemoglobinSensitivity.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class HemoglobinSensitivityNotification extends Notification {
    public UInt16 sensitivity;
    
    public static int getSize() {
        return Notification.getSize() + 2;
    }
    
    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        sensitivity = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        // The returned offset points at the checksum bytes, not beyond them.
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("hemoglobinSensitivity", getSensitivity());
        return map;
    }
    
    public int getSensitivity() {
        return sensitivity.getIntValue();
    }

    @Override
    public String getMessageName() {
        return "hemoglobinSensitivityNotification";
    }
    
}
