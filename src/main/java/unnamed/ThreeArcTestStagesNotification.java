/*
 * Decodes a notification carrying a single unsigned 16-bit stage value after the common
 * notification header and stores the next two bytes as the checksum. The stage is exposed through
 * getStage and through a one-entry map under threeArcTestStages.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class ThreeArcTestStagesNotification extends Notification {
    public UInt16 stage;
    
    public static int getSize() {
        return Notification.getSize() + 2;
    }

    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        stage = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }

    @Override
    public HashMap<String, Object> toMap() {
        // A new map is built on each call; parse must have run first, or getStage fails on a null
        // field.
        HashMap<String, Object> map = new HashMap<>();
        map.put("threeArcTestStages", getStage());
        return map;
    }

    public int getStage() {
        return stage.getIntValue();
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }
    
    @Override
    public int getMessageId() {
        return 8198;
    }

    @Override
    public String getMessageName() {
        return "threeArcTestStagesNotification";
    }
}
