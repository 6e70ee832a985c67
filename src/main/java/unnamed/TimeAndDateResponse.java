/*
 * Parses the time-and-date reply (id 4108): after the base header come a four-byte little-endian
 * value, stored as timeAndDate and exposed by toMap, and then a two-byte status.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Response:
 TIME AND DATE
 */
public class TimeAndDateResponse extends ResponseMessage {

    public int timeAndDate;

    public static int getResponseHeaderLength() {
        int ret = ResponseMessage.getResponseHeaderLength() + 4;
        return ret;
    }

    @Override
    public int getMessageId() {
        return 4108;
    }

    @Override
    public int parse( byte[] data) {
        int offset = super.parse(data);

        // The value arrives little-endian; reverse it for ByteBuffer's big-endian read
        byte[] byteArray = new byte[4];
        // Example: bytes 01 02 03 04 at offset become 04 03 02 01, read as 0x04030201 = 67305985;
        // a last byte of 0x80 or higher makes the int negative.
        byteArray[0] = data[offset + 3];
        byteArray[1] = data[offset + 2];
        byteArray[2] = data[offset + 1];
        byteArray[3] = data[offset];
        offset += 4;
        timeAndDate = ByteBuffer.wrap(byteArray).getInt();

        // The returned offset points at the status, not past it.
        setStatus(UInt16.getUInt16( data[offset], data[offset + 1] ).getIntValue() );

        return offset;
    }

    @Override
    public String getMessageName() {
        return "getTimeAndDateResponse";
    }

    public int getTimeAndDate() {
        return this.timeAndDate;
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("timeAndDate", getTimeAndDate() );
        return map;
    }
}
