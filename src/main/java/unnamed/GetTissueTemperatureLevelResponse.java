/*
 * Response of type 4125 carrying one 16-bit temperature level after the base response header.
 * parse fills the level and the status, and toMap exposes the level under the key
 * "temperatureLevelType".
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class GetTissueTemperatureLevelResponse extends ResponseMessage
{
    public UInt16 temperatureLevel;

    public GetTissueTemperatureLevelResponse()
    {
    }

    /**
     * The two extra bytes hold the level field.
     */
    public static int getResponseHeaderLength()
    {
        return ResponseMessage.getResponseHeaderLength() + 2;
    }

    @Override
    public int parse(byte[] p)
    {
        int stopIndex = super.parse(p);
        // The level takes the two bytes after the base header. The status is read from the next
        // two bytes without advancing, so the returned index points at the status bytes.
        temperatureLevel = UInt16.getUInt16(p[stopIndex++], p[stopIndex++]);
        setStatus(UInt16.getUInt16(p[stopIndex], p[stopIndex + 1]).getIntValue());
        return stopIndex;
    }

    @Override
    public HashMap<String, Object> toMap()
    {
        HashMap<String, Object> m = new HashMap<String, Object>();
        m.put("temperatureLevelType", Integer.valueOf(getTemperatureLevel()));
        return m;
    }

    public int getTemperatureLevel()
    {
        // temperatureLevel starts null, so this throws NullPointerException if called before
        // parse.
        return temperatureLevel.getIntValue();
    }

    @Override
    public void setStatus(int status)
    {
        super.setStatus(status);
    }

    @Override
    public int getType()
    {
        return 4125;
    }

    @Override
    public String getMessageName()
    {
        return "getTissueTemperatureLevelResponse";
    }
}
