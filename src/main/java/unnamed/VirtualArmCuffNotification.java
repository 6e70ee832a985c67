/*
 * Parses the notification with id 0x200C. After the base notification header it reads one 16-bit
 * virtual arm cuff value, then a 16-bit checksum that goes to setChecksum. getSize adds 2 bytes
 * for the value field.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class VirtualArmCuffNotification extends Notification {

    @Override
    public int getMessageId(){
		return 0x200C;
	}
    @Override
	public String getMessageName(){
		return "virtualArmCuffNotification";
	}
	public UInt16 virtualArmCuff;
	public static int getSize(){
		int size = 0;
		size += Notification.getSize();
		size += 2;
		return size;
	}
    @Override
    public int parse(byte[] source){
        int offset =  0;
        // Example: if the base parse returns 6, the cuff value comes from bytes 6–7 and the
        // checksum from 8–9, and 8 is returned.
        offset = super.parse(source);
        virtualArmCuff = UInt16.getUInt16(source[offset++], source[offset++]);
        // the trailing checksum is read without advancing the returned offset
        setChecksum(UInt16.getUInt16(source[offset], source[offset + 1]).getIntValue());
        return offset ;
    }
    @Override
    public HashMap<String, Object> toMap(){ 
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Call only after parse; before that virtualArmCuff is null and the getter throws
        // NullPointerException.
        map.put("virtualArmCuff",getVirtualArmCuff());
        return map; 
    }
	public int getVirtualArmCuff(){
		return virtualArmCuff.getIntValue();
	}
}
