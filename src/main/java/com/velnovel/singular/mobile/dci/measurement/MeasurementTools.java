/*
 * Decodes device byte buffers into plot positions for waveforms and into readings for measurement
 * parameters. The waveform decoders read two-byte samples (odd byte passed to UInt16 as msb, even
 * byte as lsb) and map them into the band 117–177: ECG after a four-tap filter, blood pressure on
 * a fixed scale, pulse wave in three separately scaled segments. getHistoryWaveData cuts history
 * segments into 64-sample slices and feeds them to those decoders. Parameter readings sit in
 * 12-byte blocks at position × OFFSET; getValues splits a block into six fields, the
 * getParametersValue methods pick value and quality and scale per position, and the getters turn
 * quality 1 or empty input into 0, -1 or INVALID_VALUE.
 */
package com.velnovel.singular.mobile.dci.measurement;

import com.velnovel.singular.mobile.dci.bean.UInt16;
import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.constants.RangeConstant;

import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;

/**
 * Every member is static and the only fields are constants, so the methods share no state and may
 * be called in any order.
 */
public class MeasurementTools {

    public final static String TAG = "MeasurementManager";

    public static final String SYS_DIVIDER = "/";
    /**
     * Divisors that getParametersValueF passes to intToFloat, chosen per position, to turn raw
     * integers into readings.
     */
    public static final int DIVIDER_100 = 100;
    public static final int DIVIDER_10 = 10;
    public static final int DIVIDER_1 = 1;
    public static final int FLOAT_LENGTH = 5;
    /**
     * Text that the string getters return for empty data, quality 1, a zero reading or position 16
     * outside 3–10.
     */
    public static final String INVALID_VALUE = "-.-";

    /**
     * In getPPWData a side extremum gets its own scale only when its distance from the opposite
     * global extreme is at least one third of the full range.
     */
    public static final int PPW_GRAPH_RANGE_DEFINITION = 3;
    /**
     * Bytes per parameter block: six 16-bit fields read by getValues, so block n spans bytes n×12
     * to n×12+11.
     */
    public static final int OFFSET = 12;
    /**
     * getBPData maps a raw sample of this size to 117; larger samples give positions below 117.
     */
    public static final int BP_MAX_RESULT = 275;
    /**
     * The largest value of a trace maps to 117 and the smallest to 177, a 60-unit band; getEcgData
     * and getPPWData write the literal 177 rather than MIN_POS.
     */
    public static final int MAX_POS = 117;
    public static final int MIN_POS = 177;

    public static int[] getEcgData(byte[] data, int length) {
        int msb, lsb, index = 0;

        int[] buffer = new int[length / 2];
        for (int i = 0; i < length; i += 2) {
            msb = data[i + 1];
            lsb = data[i];
            buffer[index++] = UInt16.getIntValue(msb, lsb);
        }

        // Seeding min and max with the first filtered sample avoids a sentinel; the loop
        // recomputes it at i = 0 with no effect.
        int min = buffer[0] + buffer[1] * 2 + buffer[2] * 7 - buffer[3] * 10;
        int max = min;
        int ecgData[] = new int[buffer.length];
        // Each output is b[i] + 2·b[i+1] + 7·b[i+2] − 10·b[i+3]; for samples 10, 20, 30, 40 that
        // is 10 + 40 + 210 − 400 = −140.
        for (int i = 0; i <buffer.length-3; i++) {
            int last2 = buffer[i]+buffer[i+1]*2 + buffer[i+2]*7 -buffer[i+3]*10;
            if (min > last2) {
                min = last2;
            }
            if (max < last2) {
                max = last2;
            }

            ecgData[i] =  last2;
        }
        // The last three samples lack three successors for the filter, so they repeat the last
        // filtered value; the chained assignment runs right to left.
        ecgData[buffer.length-3] = ecgData[buffer.length-2] = ecgData[buffer.length-1] = ecgData[buffer.length-4];

        // A flat trace gives a range of 0, so the divisor becomes 1 and every point lands on 177.
        max = max - min;
        if (max == 0) {//避免分母为0的错误
            max = 1;
        }
        for(int j=0;j<ecgData.length;j++){
            // With min −140 and range 300, a filtered value 10 maps to 177 − 60·150/300 = 147;
            // integer division truncates.
            ecgData[j] = 177 - 60 * (ecgData[j] - min) / max;
        }
        return ecgData;
    }

    /**
     * No per-trace normalisation: a sample of 137 gives 177 − 8220/275 = 177 − 29 = 148, so traces
     * keep their absolute size.
     */
    public static int[] getBPData(byte[] data, int length) {
        int msb, lsb, index = 0;

        int[] buffer = new int[length / 2];
        for (int i = 0; i < length; i += 2) {
            msb = data[i + 1];
            lsb = data[i];
            buffer[index++] = UInt16.getIntValue(msb, lsb);
        }
        int[] bpData = new int[buffer.length];
        for (int i = 0; i < buffer.length; i++) {
            bpData[i] = MIN_POS - 60 * buffer[i] / BP_MAX_RESULT;
        }
        return bpData;
    }

    /**
     * Splits the trace at its global minimum and maximum and scales the part before the first
     * extreme, the stretch between them and the part after the second, each with its own low and
     * high, so a small swing before or after the main stroke can fill the band. buffer must be
     * non-empty.
     */
    public static int[] getPPWData(byte[] data, int length) {
        int msb, lsb, index = 0;

        int[] buffer = new int[length / 2];
        for (int i = 0; i < length; i += 2) {
            msb = data[i + 1];
            lsb = data[i];
            buffer[index++] = UInt16.getIntValue(msb, lsb);
        }

        // Strict comparisons keep the first index of a repeated minimum or maximum.
        int maxppwIndex = 0;
        int minppwIndex = 0;
        int maxppwData = buffer[0];
        int minppwData = buffer[0];
        for (int i = 1; i < buffer.length; i++) {
            if (minppwData > buffer[i]) {
                minppwData = buffer[i];
                minppwIndex = i;
            }
            if (maxppwData < buffer[i]) {
                maxppwData = buffer[i];
                maxppwIndex = i;
            }
        }

        int ppwData[] = new int[buffer.length];
        int extremum1;
        int extremum2;
        // bounds of the three scaled segments: [0, firstEnd), [firstEnd, middleEnd], (middleEnd, end)
        int firstLow, firstHigh, firstEnd, middleEnd, lastLow, lastHigh;
        // When every sample is equal both indices stay 0 and the else branch runs, where all
        // divisors become 1 and every point is 177.
        if (minppwIndex < maxppwIndex) {//最小值在最大值前面
            /** 取3个极值 */
            extremum1 = buffer[0];
            // extremum1 is the highest sample before the minimum; with minppwIndex 0 it stays
            // buffer[0], which is the minimum itself.
            for (int i = 1; i < minppwIndex; i++) {
                if (extremum1 < buffer[i]) {
                    extremum1 = buffer[i];
                }
            }
            /**
             * 极大值和极小值相差三分之一以上才需要截取
             */
            if ((extremum1 - minppwData) * PPW_GRAPH_RANGE_DEFINITION < maxppwData - minppwData) {
                // Example: min 100, max 400 (range 300). A peak of 250 before the minimum gives
                // 150·3 = 450 ≥ 300 and is kept, so 250 plots at 117; a peak of 180 gives 240 <
                // 300 and the full range is used instead.
                extremum1 = maxppwData;
            }
            extremum2 = buffer[maxppwIndex];
            // extremum2 is the lowest sample from the maximum to the end; it becomes the low end
            // of the last segment's scale.
            for (int i = maxppwIndex+1; i < buffer.length; i++) {
                if (extremum2 > buffer[i]) {
                    extremum2 = buffer[i];
                }
            }
            if ((maxppwData - extremum2) * PPW_GRAPH_RANGE_DEFINITION < maxppwData - minppwData) {
                extremum2 = minppwData;
            }
            if (maxppwData == extremum2) {
                Loglog.d(TAG, "ppw minppwIndex < maxppwIndex extr3= " + maxppwData + "  extr2=  "+extremum2);
            }
            // Before the minimum, samples scale over [min, extremum1]; from the minimum through
            // the maximum, over the full range; after the maximum, over [extremum2, max].
            firstLow = minppwData;
            firstHigh = extremum1;
            firstEnd = minppwIndex;
            middleEnd = maxppwIndex;
            lastLow = extremum2;
            lastHigh = maxppwData;
        } else {//最大值在最小值前面
            /** 取3个极值 */
            extremum1 = buffer[0];
            // Mirror case: extremum1 is the lowest sample before the maximum, the low end of the
            // first segment's scale.
            for (int i = 1; i < maxppwIndex; i++) {
                if (extremum1 > buffer[i]) {
                    extremum1 = buffer[i];
                }
            }
            /**
             * 极大值和极小值相差三分之一以上才需要截取
             */
            if ((maxppwData - extremum1) * PPW_GRAPH_RANGE_DEFINITION < maxppwData - minppwData) {
                // A dip shallower than one third of the range falls back to the global minimum, so
                // the first segment uses the full range.
                extremum1 = minppwData;
            }
            // extremum2 is the highest sample from the minimum to the end, the high end of the
            // last segment's scale.
            extremum2 = buffer[minppwIndex];
            for (int i = minppwIndex+1; i < buffer.length; i++) {
                if (extremum2 < buffer[i]) {
                    extremum2 = buffer[i];
                }
            }
            if ((extremum2 - minppwData) * PPW_GRAPH_RANGE_DEFINITION < maxppwData - minppwData) {
                extremum2 = maxppwData;
            }
            firstLow = extremum1;
            firstHigh = maxppwData;
            firstEnd = maxppwIndex;
            middleEnd = minppwIndex;
            lastLow = minppwData;
            lastHigh = extremum2;
        }

        // Each divisor of 0 is raised to 1, so a flat segment plots at 177 instead of throwing
        // ArithmeticException.
        int divisor = firstHigh - firstLow;
        if (divisor == 0) {
            divisor = 1;
        }
        for (int i = 0; i < firstEnd; i++) {
            ppwData[i] = 177 - 60 * (buffer[i] - firstLow) / divisor;
        }

        divisor = maxppwData - minppwData;
        if (divisor == 0) {
            divisor = 1;
        }
        // Both ends are inclusive, so the two global extremes always take the full-range scale and
        // land on 177 and 117.
        for (int i = firstEnd; i <= middleEnd; i++) {
            ppwData[i] = 177 - 60 * (buffer[i] - minppwData) / divisor;
        }

        divisor = lastHigh - lastLow;
        if (divisor == 0) {
            divisor = 1;
        }
        // Starts after middleEnd so no sample is scaled twice; with middleEnd at the last index
        // this loop does nothing.
        for (int i = middleEnd + 1; i < buffer.length; i++) {
            ppwData[i] = 177 - 60 * (buffer[i] - lastLow) / divisor;
        }
        return ppwData;
    }

    /**
     * Picks float or integer formatting by block position; the same fifteen positions (4, 5, 8,
     * 10, 12, 14–18, 20, 22, 24, 25, 28) count as float in all three getValue-style dispatchers.
     */
    public static String getValueString(byte[] data, int position) {
        if (data == null || data.length == 0) {
            return INVALID_VALUE;
        } else {
            boolean isFloat = false;
            isFloat |= position == 14;
            isFloat |= position == 5;
            isFloat |= position == 12;
            isFloat |= position == 10;
            isFloat |= position == 4;
            isFloat |= position == 8;
            isFloat |= position == 15;
            isFloat |= position == 17;
            isFloat |= position == 16;
            isFloat |= position == 28;
            isFloat |= position == 18;
            isFloat |= position == 20;
            isFloat |= position == 22;
            isFloat |= position == 24;
            isFloat |= position == 25;

            if (isFloat) {
                return getFloatValueString(data, position);
            } else {
                return getIntValueString(data, position);
            }
        }
    }

    public static String getFloatValueString(byte[] data, int position) {
        if (data != null && data.length != 0) {
            // Reads the 12-byte block of this position, e.g. position 5 reads bytes 60–71.
            float[] results = getParametersValueF(data, position * OFFSET, (position + 1) * OFFSET);
            float value = results[0];
            int quality = (int) results[1];
            // For positions 4, 18, 20, 22, 24, 25 and 28 getParametersValueF keeps the raw value
            // even when quality is 1, so this check is what hides them.
            if(quality == 1){
                return INVALID_VALUE;
            }else{
                if (position == 12) {
                    // Formatter() uses the default locale, so the decimal separator can differ;
                    // zero is shown as 0.00 here rather than INVALID_VALUE.
                    return new Formatter().format("%.2f", results[0]).toString();
                } else if (position == 14) {
                    return new Formatter().format("%.2f", results[0]).toString();
                } else if (position == 16) {
                    // Position 16 is valid only from 3 to 10 inclusive; a zero reading also falls
                    // outside and shows INVALID_VALUE.
                    if ((value < 3) || (value > 10)) {
                        return INVALID_VALUE;
                    } else {
                        return String.valueOf(value);
                    }
                } else {
                    if (value == 0) {
                        return INVALID_VALUE;
                    } else {
                        if (position == 8) {
                            // Position 8 was divided by 100 with no fraction kept, so the int cast
                            // only drops the ".0" from the text.
                            return String.valueOf((int) value);
                        } else {
                            return String.valueOf(value);
                        }
                    }
                }
            }
        }
        return INVALID_VALUE;
    }

    public static String getIntValueString(byte[] data, int position) {
        if (data == null || data.length == 0) {
            return INVALID_VALUE;
        } else {
            int[] ints = getParametersValueI(data, position * OFFSET, (position + 1) * OFFSET);
            int value = ints[0];
            int quality = ints[1];
            // getParametersValueI already forces value to 0 when quality is 1, so this test alone
            // covers both cases; a genuine reading of 0 also shows INVALID_VALUE.
            if (value == 0) {
                return INVALID_VALUE;
            } else if (quality == 1){
                return INVALID_VALUE;
            } else {
                return String.valueOf(value);
            }
        }
    }

    /**
     * Returns -1 for missing data and 0 for quality 1, so callers can tell the two apart.
     */
    public static float getValue(byte[] data, int position) {
        if (data == null || data.length == 0) {
            return -1;
        } else {
            boolean isFloat = false;
            isFloat |= position == 14;
            isFloat |= position == 5;
            isFloat |= position == 12;
            isFloat |= position == 10;
            isFloat |= position == 4;
            isFloat |= position == 8;
            isFloat |= position == 15;
            isFloat |= position == 17;
            isFloat |= position == 16;
            isFloat |= position == 28;
            isFloat |= position == 18;
            isFloat |= position == 20;
            isFloat |= position == 22;
            isFloat |= position == 24;
            isFloat |= position == 25;

            if (isFloat) {
                return getFloatValue(data, position);
            } else {
                return getIntValue(data, position);
            }
        }
    }

    public static float getFloatValue(byte[] data, int position) {
        if (data == null || data.length == 0) {
            return -1;
        } else {
            float[] results = getParametersValueF(data, position * OFFSET, (position + 1) * OFFSET);
            float value = results[0];
            float quality = results[1];
            // This check also zeroes the positions whose raw value survives quality 1 in
            // getParametersValueF.
            if(quality == 1){
                return 0;
            }else{
                return value;
            }
        }
    }

    public static int getIntValue(byte[] data, int position) {
        if (data == null || data.length == 0) {
            return -1;
        } else {
            int[] ints = getParametersValueI(data, position * OFFSET, (position + 1) * OFFSET);
            int value = ints[0];
            int quality = ints[1];
            if(quality == 1){
                return 0;
            }else{
                return value;
            }


        }
    }

    /**
     * Same dispatch as the byte-array overload, but the position comes from the parameter rather
     * than from a byte offset.
     */
    public static float getValue(MeasurementParam param) {
        if (param == null || param.getValue() == null) {
            return -1;
        } else {
            int position = param.getPosition();
            boolean isFloat = false;
            isFloat |= position == 14;
            isFloat |= position == 5;
            isFloat |= position == 12;
            isFloat |= position == 10;
            isFloat |= position == 4;
            isFloat |= position == 8;
            isFloat |= position == 15;
            isFloat |= position == 17;
            isFloat |= position == 16;
            isFloat |= position == 28;
            isFloat |= position == 18;
            isFloat |= position == 20;
            isFloat |= position == 22;
            isFloat |= position == 24;
            isFloat |= position == 25;

            if (isFloat) {
                return getFloatValue(param);
            } else {
                return getIntValue(param);
            }
        }
    }

    public static float getFloatValue(MeasurementParam param) {
        if (param == null || param.getValue() == null) {
            return -1;
        } else {
            float results[] = getParametersValueF(param);
            float value = results[0];
            float quality = results[1];
            if(quality == 1){
                return 0;
            }else{
                return value;
            }
        }
    }

    public static int getIntValue(MeasurementParam param) {
        if (param == null || param.getValue() == null) {
            return -1;
        } else {
            int ints[] = getParametersValueI(param);
            int value = ints[0];
            int quality = ints[1];
            if(quality == 1){
                return 0;
            }else{
                return value;
            }
        }
    }

    /**
     * Returns {value, quality}; value is 0 when quality is 1, and index 2 of getValues holds
     * quality.
     */
    public static int[] getParametersValueI(MeasurementParam param) {

        int ints[] = getValues(param);

        int value = ints[0];
        int quality = ints[2];
        if (quality == 1) {//质量为1时，测量值为0
            value = 0;
        }

        return new int[]{value, quality};
    }

    /**
     * Arrays.copyOfRange pads with zeros when endIndex passes the array end and throws when
     * beginIndex exceeds its length, so a short buffer yields zero fields for trailing blocks.
     */
    public static int[] getParametersValueI(byte[] valueBytes, int beginIndex, int endIndex) {

        byte[] newBytes = Arrays.copyOfRange(valueBytes, beginIndex, endIndex);

        int ints[] = getValues(newBytes);

        int value = ints[0];
        int quality = ints[2];
        if (quality == 1) {//质量为1时，测量值为0
            value = 0;
        }

        return new int[]{value, quality};
    }

    /**
     * Keys are RangeConstant.PARAMS_NAMES and values are {value, quality} arrays; null or empty
     * input returns null, not an empty map.
     */
    public static HashMap<String, Object> getParamsHashMap(MeasurementParam[] params) {
        if (params == null || params.length == 0) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        // params is indexed by name position, so it must have at least as many entries as
        // PARAMS_NAMES or an ArrayIndexOutOfBoundsException follows.
        for (int i = 0; i < RangeConstant.PARAMS_NAMES.length; i++) {
            map.put(RangeConstant.PARAMS_NAMES[i], getParametersValueI(params[i]));
        }
        return map;
    }

    /**
     * Field order matches getValues(byte[]): value, age, quality, active, min, max.
     */
    public static int[] getValues(MeasurementParam param) {
        return new int[]{param.getValue().getIntValue(), param.getAge().getIntValue(),
                param.getQuality().getIntValue(), param.getActive().getIntValue(),
                param.getMin().getIntValue(), param.getMax().getIntValue()};
    }

    public static float[] getParametersValueF(MeasurementParam param) {

        int quality = param.getQuality().getIntValue();
        int value;
        if (quality != 1) {//质量为1时，测量值为0
            value = param.getValue().getIntValue();
        } else {
            value = 0;
        }
        
        int position = param.getPosition();
        // Divide by 10 with a fraction for 4, 5, 10, 15, 16, 17, 28 and unlisted positions; by 100
        // with a fraction for 12, 14 and 18; by 100 truncated for 8; by 1 for 20, 22, 24 and 25.
        switch (position) {
            case 10:
                return new float[]{intToFloat(value, DIVIDER_10, 1), quality};
            case 5:
                return new float[]{intToFloat(value, DIVIDER_10, 1), quality};
            case 12:
                return new float[]{intToFloat(value, DIVIDER_100, 2), quality};
            case 16:
                return new float[]{intToFloat(value, DIVIDER_10, 1), quality};
            case 25:
                return new float[]{intToFloat(value, DIVIDER_1, 1), quality};
            case 17:
                return new float[]{intToFloat(value, DIVIDER_10, 1), quality};
            case 18:
                return new float[]{intToFloat(value, DIVIDER_100, 1), quality};
            case 4:
                return new float[]{intToFloat(value, DIVIDER_10, 1), quality};
            case 8:
                return new float[]{intToFloat(value, DIVIDER_100, 0), quality};
            case 24:
                return new float[]{intToFloat(value, DIVIDER_1, 1), quality};
            case 15:
                return new float[]{intToFloat(value, DIVIDER_10, 1), quality};
            case 14:
                return new float[]{intToFloat(value, DIVIDER_100, 2), quality};
            case 22:
                return new float[]{intToFloat(value, DIVIDER_1, 1), quality};
            case 20:
                return new float[]{intToFloat(value, DIVIDER_1, 1), quality};
            case 28:
                return new float[]{intToFloat(value, DIVIDER_10, 1), quality};
            default:
                return new float[]{intToFloat(value, DIVIDER_10, 1), quality};
        }
    }

    /**
     * Returns {scaled value, quality}; the scaling table matches the parameter overload.
     */
    public static float[] getParametersValueF(byte[] valueBytes, int beginIndex, int endIndex) {
        float value = 0, quality = 0;

        byte[] newBytes = Arrays.copyOfRange(valueBytes, beginIndex, endIndex);

        int ints[] = getValues(newBytes);
        quality = ints[2];
        if (quality != 1) {//质量为1时，测量值为0
            value = ints[0];
        }

        // Position is recovered from the start offset, so beginIndex must be a multiple of OFFSET;
        // 60 gives position 5.
        int position = beginIndex / OFFSET;
        switch (position) {
            case 10:
                return new float[]{intToFloat((int) value, DIVIDER_10, 1), quality};
            case 5:
                return new float[]{intToFloat((int) value, DIVIDER_10, 1), quality};
            case 12:
                return new float[]{intToFloat((int) value, DIVIDER_100, 2), quality};
            case 16:
                return new float[]{intToFloat((int) value, DIVIDER_10, 1), quality};
            case 25:
                // Positions 4, 18, 20, 22, 24, 25 and 28 read ints[0] directly, so their value is
                // not zeroed by quality 1.
                return new float[]{intToFloat((int) ints[0], DIVIDER_1, 1), quality};
            case 17:
                return new float[]{intToFloat((int) value, DIVIDER_10, 1), quality};
            case 18:
                return new float[]{intToFloat((int) ints[0], DIVIDER_100, 1), quality};
            case 4:
                return new float[]{intToFloat((int) ints[0], DIVIDER_10, 1), quality};
            case 8:
                return new float[]{intToFloat((int) value, DIVIDER_100, 0), quality};
            case 24:
                return new float[]{intToFloat((int) ints[0], DIVIDER_1, 1), quality};
            case 15:
                return new float[]{intToFloat((int) value, DIVIDER_10, 1), quality};
            case 14:
                return new float[]{intToFloat((int) value, DIVIDER_100, 2), quality};
            case 22:
                return new float[]{intToFloat((int) ints[0], DIVIDER_1, 1), quality};
            case 20:
                return new float[]{intToFloat((int) ints[0], DIVIDER_1, 1), quality};
            case 28:
                return new float[]{intToFloat((int) ints[0], DIVIDER_10, 1), quality};
            default:
                return new float[]{intToFloat((int) value, DIVIDER_10, 1), quality};
        }
    }

    /**
     * Only zero versus non-zero needSpaceLength matters; 1 and 2 compute the same result.
     */
    public static float intToFloat(int value, int div, int needSpaceLength) {
        if (value == 0) {
            return 0;
        }
        // Zero means integer division with the fraction dropped: 7250 / 100 gives 72.
        if (needSpaceLength == 0) {
            value = value / div;
        } else {
            // Splitting into quotient and remainder gives 365 / 10 → 36 + 5/10 = 36.5; with div 1
            // the value is returned unchanged.
            int head = value / div;
            int foot = value % div;
            float val = head + (float) foot / div;
            return val;
        }
        return value;
    }

    /**
     * newBytes needs at least 12 bytes; each field pairs the odd byte as hi with the even byte
     * before it as low.
     */
    public static int[] getValues(byte[] newBytes) {
        int low, hi;
        int value, age, quality, active, min, max;
        low = newBytes[0];
        hi = newBytes[1];
        value = UInt16.getIntValue(hi, low);
        low = newBytes[2];
        hi = newBytes[3];
        age = UInt16.getIntValue(hi, low);
        low = newBytes[4];
        hi = newBytes[5];
        quality = UInt16.getIntValue(hi, low);
        low = newBytes[6];
        hi = newBytes[7];
        active = UInt16.getIntValue(hi, low);
        low = newBytes[8];
        hi = newBytes[9];
        min = UInt16.getIntValue(hi, low);
        low = newBytes[10];
        hi = newBytes[11];
        max = UInt16.getIntValue(hi, low);

        return new int[]{value, age, quality, active, min, max};
    }

    /**
     * Decodes a 12-byte block like getValues but returns only its min and max fields, taken from
     * bytes 8–11, as floats.
     */
    public static float[] getParametersMinMax(byte[] valueBytes, int beginIndex, int endIndex) {
        float value = 0, age = 0, quality = 0, active = 0, min = 0, max = 0;

        byte[] newBytes = Arrays.copyOfRange(valueBytes, beginIndex, endIndex);

        int low, hi;
        low = newBytes[0];
        hi = newBytes[1];
        value = UInt16.getIntValue(hi, low);
        low = newBytes[2];
        hi = newBytes[3];
        age = UInt16.getIntValue(hi, low);
        low = newBytes[4];
        hi = newBytes[5];
        quality = UInt16.getIntValue(hi, low);
        low = newBytes[6];
        hi = newBytes[7];
        active = UInt16.getIntValue(hi, low);
        low = newBytes[8];
        hi = newBytes[9];
        min = UInt16.getIntValue(hi, low);
        low = newBytes[10];
        hi = newBytes[11];
        max = UInt16.getIntValue(hi, low);

        return new float[]{min, max};
    }

    /**
     * Segments are 954 bytes when firmwareVersion is 2, else 694. dataIndex 0 decodes ECG, 1 pulse
     * wave, anything else blood pressure; the result holds 64 plot positions per whole segment.
     */
    public static int[] getHistoryWaveData(byte[] data, int dataIndex, int firmwareVersion) {
        int historySegmLength = 694;
        if (firmwareVersion == 2) {
            historySegmLength = 954;
        }

        // Integer division drops a trailing partial segment.
        int length = data.length / historySegmLength;//整数组数

        byte[] bytes = new byte[512];
        // Segments are decoded in groups of four so each group shares one normalisation; leftover
        // segments are handled one by one below.
        int mod, divInt = length / 4;//divInt整数个结果组
        mod = length % 4;//余数个结果组

        int wavedLength = 64;
        // Example: 10 segments give a 640-entry wave, with segments 0–3 in entries 0–255, 4–7 in
        // 256–511, and 8 and 9 in 512–575 and 576–639.
        int[] wave = new int[length * wavedLength];
        int index = 0;
        int waveStart = 310;
        int waveEnd = 442;

        for (int i = 0; i <= divInt * 4; i++) {
            byte[] subBytes = Arrays.copyOfRange(data, i * historySegmLength, (i + 1) * historySegmLength);
            byte[] waveBytes;
            // Blood pressure samples come from bytes 310–441 of a segment, ECG and pulse wave from
            // bytes 144–309.
            if (dataIndex == 2) {
                waveBytes = Arrays.copyOfRange(subBytes, waveStart, waveEnd);
            } else {
                waveBytes = Arrays.copyOfRange(subBytes, 144, 310);
            }
            // Only the first 128 bytes, 64 samples, are used.
            waveBytes = Arrays.copyOfRange(waveBytes, 0, 128);

            // Each segment's 128 bytes go into slot i % 4 of the 512-byte buffer; the fourth slot
            // completes the group and triggers decoding of 256 samples at once.
            if ((i % 4) == 3) {
                System.arraycopy(waveBytes, 0, bytes, (i % 4) * 128, 128);
            } else {
                System.arraycopy(waveBytes, 0, bytes, (i % 4) * 128, 128);
                continue;
            }

            int[] temp;
            if (dataIndex == 0) {
                temp = getEcgData(bytes, bytes.length);
            } else if(dataIndex == 1){
                temp = getPPWData(bytes, bytes.length);
            } else{
                temp = getBPData(bytes, bytes.length);
            }

            // Group index selects the output block: temp.length·index up to temp.length·(index+1).
            for (int j = temp.length * index; j < temp.length * (index + 1); j++) {
                wave[j] = temp[j % temp.length];
            }
            index++;
        }
        // With no leftover segments every entry is already filled.
        if (mod == 0) {
            //刚好整数组
            return wave;
        } else {
            //不是整数组
            bytes = new byte[mod * 128];
        }

        //再进行余数结果组的解析
        int i = length - mod;
        // Each leftover segment is decoded alone on its 64 samples, so its scaling can differ from
        // the grouped ones.
        while (i < length) {
            byte[] subBytes = Arrays.copyOfRange(data, i * historySegmLength, (i + 1) * historySegmLength);
            byte[] waveBytes;
            if (dataIndex == 2) {
                waveBytes = Arrays.copyOfRange(subBytes, waveStart, waveEnd);
            } else {
                waveBytes = Arrays.copyOfRange(subBytes, 144, 310);
            }
            waveBytes = Arrays.copyOfRange(waveBytes, 0, 128);

            int[] temp;
            if (dataIndex == 0) {
                temp = getEcgData(waveBytes, waveBytes.length);
            } else if(dataIndex == 1){
                temp = getPPWData(waveBytes, waveBytes.length);
            } else{
                temp = getBPData(waveBytes, waveBytes.length);
            }
            for (int k = 0; k < temp.length; k++) {
                // i·64 is this segment's own 64-entry block, following the grouped blocks.
                wave[i * 64 + k] = temp[k];
            }
            i++;
        }
        return wave;
    }

    /**
     * For 954-byte segments, as in getHistoryWaveData with firmwareVersion 2: bytes 570–953 of
     * each whole segment, 384 bytes or 32 blocks of OFFSET, are concatenated.
     */
    public static byte[] getHistoryResultsData(byte[] data) {
        int length = data.length / 954;

        byte[] bytes = new byte[384 * length];
        for (int i = 0; i < length; i++) {
            byte[] subBytes = Arrays.copyOfRange(data, i * 954, (i + 1) * 954);
            subBytes = Arrays.copyOfRange(subBytes, 570, 954);
            System.arraycopy(subBytes, 0, bytes, i * 384, subBytes.length);
        }
        return bytes;
    }

    /**
     * Same for 694-byte segments: bytes 442–693, 252 bytes or 21 blocks of OFFSET, per whole
     * segment.
     */
    public static byte[] getHistoryResultsDataOld(byte[] data) {
        int length = data.length / 694;

        byte[] bytes = new byte[252 * length];
        for (int i = 0; i < length; i++) {
            byte[] subBytes = Arrays.copyOfRange(data, i * 694, (i + 1) * 694);
            subBytes = Arrays.copyOfRange(subBytes, 442, 694);
            System.arraycopy(subBytes, 0, bytes, i * 252, subBytes.length);
        }
        return bytes;
    }
}
