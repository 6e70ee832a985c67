/*
 * Parses the HGB units reply (id 4106): after the base header come a two-byte units value and then
 * a two-byte status; toMap exposes the units as "HGBUnits".
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class HgbUnitsResponse extends ResponseMessage {

    public UInt16 hgbUnits;

    public static int getResponseHeaderLength() {
        int ret = ResponseMessage.getResponseHeaderLength() + 2;
        return ret;
    }

    @Override
    public int getMessageId() {
        return 4106;
    }

    @Override
    public int parse(byte[] data) {
        int offset = super.parse(data);

        hgbUnits = UInt16.getUInt16(data[offset], data[offset + 1]);
        offset += 2;

        // The returned offset points at the status field, not past it.
        setStatus(UInt16.getUInt16( data[offset], data[offset + 1] ).getIntValue() );

        return offset;
    }

    @Override
    public String getMessageName() {
        return "getHGBUnitsResponse";
    }

    public int getHgbUnits() {
        // hgbUnits is null until parse runs, so this throws NullPointerException before then.
        return this.hgbUnits.getIntValue();
    }
    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("HGBUnits", getHgbUnits() );
        return map;
    }

    @Override
    public void setStatus(int unitsInMl) {
        super.setStatus( unitsInMl );   // call our Parent class
    }

}
