/*
 * Decodes a large result notification. The common notification header is followed by four unsigned
 * 16-bit summary fields (error results, red, green, blue) and then a fixed block of 32 entries,
 * each made of six 16-bit readings decoded into an ArcTestResult. The summary fields are available
 * through getters and toMap, while the entries are left in the public results array. The two bytes
 * after the block are recorded as the checksum.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.bean.UInt16;

import java.util.HashMap;

public class ThreeArcTestResultsNotification extends Notification {
    public UInt16 errorResults;
    public UInt16 redValue;
    public UInt16 greenValue;
    public UInt16 blueValue;
    
    /**
     * Fixed at 32 slots, all null until parse fills every one.
     */
    public ArcTestResult[] results = new ArcTestResult[32];
    
    public static int getSize() {
        // 392 payload bytes: 8 for the four summary fields plus 32 entries × 12 bytes = 384.
        return Notification.getSize() + 392;
    }
    
    @Override
    public int parse(byte[] bytes) {
        int offset = super.parse(bytes), checkOffset = 0, resultsArrOffset = 0;
        errorResults = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        redValue = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        greenValue = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        blueValue = UInt16.getUInt16(bytes[offset++], bytes[offset++]);
        
        //now we process 32 results
        resultsArrOffset = offset;
        // Entries are addressed from resultsArrOffset at a stride of 12 bytes, with field k at
        // +2k. For example, entry m = 2 reads value from bytes 24 and 25 past the start and max
        // from bytes 34 and 35.
        for (int m = 0; m < 32; ++m) {
            ArcTestResult result = new ArcTestResult();
            UInt16 value = UInt16.getUInt16(
                    bytes[resultsArrOffset + m * 12],
                    bytes[resultsArrOffset + 1 + m * 12]);
            result.setValue(value);
            UInt16 age = UInt16.getUInt16(
                    bytes[resultsArrOffset + 2 + m * 12],
                    bytes[resultsArrOffset + 3 + m * 12]);
            result.setAge(age);
            UInt16 quality = UInt16.getUInt16(
                    bytes[resultsArrOffset + 4 + m * 12],
                    bytes[resultsArrOffset + 5 + m * 12]);
            result.setQuality(quality);
            UInt16 active = UInt16.getUInt16(
                    bytes[resultsArrOffset + 6 + m * 12],
                    bytes[resultsArrOffset + 7 + m * 12]);
            result.setActive(active);
            UInt16 min = UInt16.getUInt16(
                    bytes[resultsArrOffset + 8 + m * 12],
                    bytes[resultsArrOffset + 9 + m * 12]);
            result.setMin(min);
            UInt16 max = UInt16.getUInt16(
                    bytes[resultsArrOffset + 10 + m * 12],
                    bytes[resultsArrOffset + 11 + m * 12]);
            result.setMax(max);
            result.setIndex(m);
            results[m] = result;
        }
        // The loop does not move offset, so the whole block is skipped here; this count must stay
        // 32 × 12 to match the loop.
        offset += 32 * 12;
        
        
        checkOffset = offset;
        setChecksum(UInt16.getUInt16(bytes[checkOffset++], bytes[checkOffset++]).getIntValue());
        return offset;
    }

    @Override
    public HashMap<String, Object> toMap() {
        // Only the four summary fields go into the map; the 32 entries are not included.
        HashMap<String, Object> map = new HashMap<>();
        map.put("threeArcTestErrorResults", getErrorResults());
        map.put("threeArcTestSuccessResultsArcRValue", getRedValue());
        map.put("threeArcTestSuccessResultsArcGValue", getGreenValue());
        map.put("threeArcTestSuccessResultsArcBValue", getBlueValue());
        return map;
    }
    
    public int getErrorResults() {
        return errorResults.getIntValue();
    }

    public int getBlueValue() {
        return blueValue.getIntValue();
    }

    public int getGreenValue() {
        return greenValue.getIntValue();
    }

    public int getRedValue() {
        return redValue.getIntValue();
    }

    @Override
    public int getMessageId() {
        return 8199;
    }

    @Override
    public String getMessageName() {
        return "threeArcTestResultsNotification";
    }
}
