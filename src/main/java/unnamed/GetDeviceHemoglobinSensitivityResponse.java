/*
 * Parses the reply with id 0x1008. It reads one 16-bit hemoglobin sensitivity after the base
 * header, then a 16-bit status that goes to setStatus. The header length adds 2 bytes for that
 * field.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class GetDeviceHemoglobinSensitivityResponse extends ResponseMessage {
    public static int getResponseHeaderLength(){
        int size = 0;
        size += ResponseMessage.getResponseHeaderLength();
        size += 2;
        return size;
    }
    @Override
    public int getMessageId(){
        return 0x1008;
    }
    @Override
    public String getMessageName(){
        return "getDeviceHemoglobinSensitivityResponse";
    }
    public UInt16 hemoglobinSensitivity;
    @Override
    public int parse(byte[] source){
        int offset =  0;
        // Example: if the base parse returns 6, sensitivity is read from bytes 6–7 and status from
        // 8–9, and 8 is returned.
        offset = super.parse(source);
        this.hemoglobinSensitivity = UInt16.getUInt16(source[offset++], source[offset++]);
        // the trailing result is read without advancing the returned offset
        setStatus(UInt16.getUInt16(source[offset], source[offset + 1]).getIntValue());
        return offset ;
    }
    @Override
    public HashMap<String, Object> toMap(){
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Call only after parse; until then hemoglobinSensitivity is null and the getter throws
        // NullPointerException.
        map.put("hemoglobinSensitivity",getHemoglobinSensitivity());
        return map;
    }
    public int getHemoglobinSensitivity(){
        return hemoglobinSensitivity.getIntValue();
    }
}
