/*
 * Decodes a device status response in which the common response header is followed by status,
 * temperature, humidity, warning flags and error flags, each an unsigned 16-bit field. A two-byte
 * checksum follows and is stored through setChecksum. Each getter dereferences its field, so none
 * can be called before parse.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class DeviceStatusResponse extends ResponseMessage {
    
    public UInt16 status;
    public UInt16 temperature;
    public UInt16 humidity;
    public UInt16 warningFlags;
    public UInt16 errorFlags;

    public static int getResponseHeaderLength() {
        // Ten payload bytes for the five two-byte fields; the checksum bytes are not counted in
        // this ten.
        return ResponseMessage.getResponseHeaderLength() + 10;
    }

    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        status = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        temperature = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        humidity = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        warningFlags = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        errorFlags = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        // Reading the checksum with checkOffset leaves offset at the first checksum byte, and that
        // is the value parse returns.
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }

    public int getTemperature() {
        return temperature.getIntValue();
    }

    public int getHumidity() {
        return humidity.getIntValue();
    }

    public int getErrorFlags() {
        return errorFlags.getIntValue();
    }

    public int getStatus() {
        return status.getIntValue();
    }

    public int getWarningFlags() {
        return warningFlags.getIntValue();
    }

    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public int getMessageId() {
        return 4098;
    }

    @Override
    public String getMessageName() {
        return "DeviceStatusResponse";
    }
}
