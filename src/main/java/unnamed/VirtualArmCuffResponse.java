/*
 * Parses the virtual arm cuff reply, id 4102, the id that
 * CogBleDeviceManager.requestVirtualArmCuff queues: after the base header come a two-byte
 * virtualArmCuff value and then a two-byte status.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

/**
 * Response:
 virtualArmCuff    -  UInt16
 */
public class VirtualArmCuffResponse extends ResponseMessage {

    public UInt16 virtualArmCuff;

    /**
     * Counts the base header plus the two-byte cuff value; the status field is not included.
     */
    public static int getResponseHeaderLength() {
        int ret = ResponseMessage.getResponseHeaderLength() + 2;
        return ret;
    }

    @Override
    public int getMessageId() {
        return 4102;
    }

    @Override
    public int parse(byte[] data) {
        int offset = super.parse(data);

        virtualArmCuff = UInt16.getUInt16(data[offset], data[offset + 1] );
        offset += 2;

        setStatus( UInt16.getUInt16( data[offset], data[offset + 1] ).getIntValue() );

        return offset;
    }

    @Override
    public String getMessageName() {
        return "getDeviceVirtualArmCuffResponse";
    }

    public int getVirtualArmCuff() {
        // Throws NullPointerException if called before parse sets virtualArmCuff.
        return this.virtualArmCuff.getIntValue();
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("virtualArmCuff", getVirtualArmCuff() );
        return map;
    }
}
