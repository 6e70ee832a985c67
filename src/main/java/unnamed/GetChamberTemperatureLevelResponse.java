/*
 * Parses the reply with id 0x1017. After the base response header come two 16-bit fields,
 * temperature and temperature level type, followed by a 16-bit status that is passed to setStatus.
 * toMap exposes the two fields.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class GetChamberTemperatureLevelResponse extends ResponseMessage {
    public static int getResponseHeaderLength() {
        int size = 0;
        size += ResponseMessage.getResponseHeaderLength();
        // The extra 4 bytes are the two 2-byte fields read in parse.
        size += 4;
        return size;
    }

    @Override
    public int getMessageId() {
        return 0x1017;
    }

    @Override
    public String getMessageName() {
        return "getChamberTemperatureLevelResponse";
    }

    public UInt16 temperature;
    public UInt16 temperatureLevelType;

    @Override
    public int parse(byte[] source) {
        int offset = 0;
        // Example: if the base parse returns 6, temperature is read from bytes 6–7, the level type
        // from 8–9 and the status from 10–11, and 10 is returned.
        offset = super.parse(source);
        temperature = UInt16.getUInt16(source[offset++], source[offset++]);
        temperatureLevelType = UInt16.getUInt16(source[offset++], source[offset++]);
        // the trailing result is read without advancing the returned offset
        setStatus(UInt16.getUInt16(source[offset], source[offset + 1]).getIntValue());
        return offset;
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Must run after parse. Before that the UInt16 fields are null and the getters throw
        // NullPointerException.
        map.put("temperature", getTemperature());
        map.put("temperatureLevelType", getTemperatureLevelType());
        return map;
    }

    @Override
    public void setStatus(int result) {
        super.setStatus(result);
    }

    public int getTemperature() {
        return temperature.getIntValue();
    }

    public int getTemperatureLevelType() {
        return temperatureLevelType.getIntValue();
    }
}
