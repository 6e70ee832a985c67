/*
 * Decodes a device information response made of eleven fixed-width text fields, stored as two-byte
 * character units, mixed in with three unsigned 16-bit numbers, all read in wire order after the
 * common response header. parse walks a single offset through the fields, and readChars fills each
 * preallocated char array. The string getters pass those arrays through charsToString to drop zero
 * characters. The two bytes after the last field are stored as the checksum.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class DeviceInfoResponse extends ResponseMessage {
    
    public char[] serialNumber;
    public int hardwareRevision;
    public char[] modelName;
    public char[] manufacturerName;
    public int firmwareVersion;
    public char[] partNumber;
    public char[] bootloaderVersion;
    public char[] deviceUuid;
    public int buildNumber;
    public char[] productCode;
    public char[] assemblyCode;
    public char[] machineId;
    public char[] calibrationDate;
    public char[] assetTag;
    
    public static int getResponseHeaderLength() {
        // 436 payload bytes: 215 character units (15 + 16×8 + 36×2) at two bytes each give 430,
        // plus three two-byte numbers give 6 more.
        return ResponseMessage.getResponseHeaderLength() + 436;
    }
    
    /**
     * These lengths must match the unit counts passed to readChars in parse, since readChars
     * writes into these arrays without resizing them.
     */
    public DeviceInfoResponse() {
        serialNumber = new char[15];
        modelName = new char[16];
        manufacturerName = new char[16];
        partNumber = new char[16];
        bootloaderVersion = new char[16];
        deviceUuid = new char[36];
        productCode = new char[16];
        assemblyCode = new char[16];
        machineId = new char[36];
        calibrationDate = new char[16];
        assetTag = new char[16];
    }
    
    @Override
    public int getMessageId() {
        return super.getMessageId();
    }
    
    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0;
        // The order here is the wire layout; moving or resizing any field shifts every later
        // offset.
        offset = readChars(bytes, serialNumber, offset, 15);
        hardwareRevision = UInt16.getUInt16(bytes[offset++], bytes[offset++]).getIntValue();
        offset = readChars(bytes, modelName, offset, 16);
        offset = readChars(bytes, manufacturerName, offset, 16);
        firmwareVersion = UInt16.getUInt16(bytes[offset++], bytes[offset++]).getIntValue();
        offset = readChars(bytes, partNumber, offset, 16);
        offset = readChars(bytes, bootloaderVersion, offset, 16);
        offset = readChars(bytes, deviceUuid, offset, 36);
        buildNumber = UInt16.getUInt16(bytes[offset++], bytes[offset++]).getIntValue();
        offset = readChars(bytes, productCode, offset, 16);
        offset = readChars(bytes, assemblyCode, offset, 16);
        offset = readChars(bytes, machineId, offset, 36);
        offset = readChars(bytes, calibrationDate, offset, 16);
        offset = readChars(bytes, assetTag, offset, 16);
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }
    
    // Reads `length` UTF-16 units, skipping zero units, and returns the offset after the field
    public int readChars(byte[] bytes, char[] chars, int offset, int length) {
        // subIndex advances only for non-zero units, so non-zero characters are packed to the
        // front. For example, units A, 0, B give chars A and B, and the last slot is left as it
        // was. Slots past the packed characters are not cleared, so on a repeated parse they keep
        // their earlier contents.
        for (int i = 0, subIndex = 0; i < length * 2; i += 2) {
            UInt16 uInt16 = UInt16.getUInt16(bytes[offset + i], bytes[i + offset + 1]);
            if (uInt16.getIntValue() != 0) {
                chars[subIndex++] = uInt16.getChar();
            }
        }
        // The offset always advances by the full field width, length × 2 bytes, however many units
        // were zero.
        return offset + (length * 2);
    }
    
    public String charsToString(char[] chars) {
        // The string is built one non-zero char at a time, so a field made only of zero units
        // yields an empty string.
        String string = new String();
        for (int i = 0; i < chars.length; ++i) {
            if (chars[i] != 0) {
                string += chars[i];
            }
        }
        return string;
    }
    
    public String getAssemblyCode() {
        return charsToString(assemblyCode);
    }
    
    public String getBootloaderVersion() {
        return charsToString(bootloaderVersion);
    }
    
    public String getCalibrationDate() {
        return charsToString(calibrationDate);
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public String getDeviceUuid() {
        return charsToString(deviceUuid);
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getHardwareRevision() {
        return hardwareRevision;
    }

    public String getMachineId() {
        return charsToString(machineId);
    }

    public String getModelName() {
        return charsToString(modelName);
    }

    public String getManufacturerName() {
        return charsToString(manufacturerName);
    }

    public String getPartNumber() {
        return charsToString(partNumber);
    }

    public String getProductCode() {
        return charsToString(productCode);
    }

    public String getSerialNumber() {
        return charsToString(serialNumber);
    }
    
    public String getAssetTag() {
        return charsToString(assetTag);
    }
    
    @Override
    public void setChecksum(int checksum) {
        super.setChecksum(checksum);
    }

    @Override
    public String getMessageName() {
        return "DeviceInfoResponse";
    }
    
}
