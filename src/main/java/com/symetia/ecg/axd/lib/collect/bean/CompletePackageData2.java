/*
 * Parses one ECG frame holding 16 samples for each of 8 leads, and converts between per-lead
 * arrays, sample-interleaved arrays and byte buffers. The constructor reads the header, copies the
 * sample block, takes the lead-off and power bytes, then fills one int array per lead with either
 * 12-bit or 16-bit decoding. A lead whose lead-off bit is set keeps all zeros. getDataFromPackage
 * gathers the eight arrays into an 8×16 short matrix, which get12LeadsDataFromSourceArray expands
 * to 12 rows and the transform and byte helpers interleave sample by sample. The getters return
 * the per-lead arrays themselves, so callers share them with this object.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.util.Log;

import java.lang.reflect.Array;
import java.nio.ByteOrder;

//完整的一包数据（8个导联，每个导联16个点）
public class CompletePackageData2 extends BaseCompletePackageData {

    private String Tag = "CompletePackageData";
    public static final int DATA_SIGNIFICANT_DIGIT_12 = 1;
    public static final int DATA_SIGNIFICANT_DIGIT_16 = 2;
    /**
     * Row count of the matrix built by getFormOfShortResult and length of getLeadStatus's result;
     * the decoders themselves hard-code eight leads.
     */
    private int LEADCOUNT = 8;

    private  int[] mOneGuideDataSet1=new int[1];

    private byte[] mTotalData;
    /**
     * Samples per lead in one frame, set to 16 by the constructor; mGuideDataLength << 4 (256) is
     * therefore the byte size of the sample block, 16 samples of 8 two-byte values.
     */
    private int mGuideDataLength;

    /**
     * One byte wide in the old layout, 32 bits big-endian in the new one.
     */
    private int mFrameSequence;//帧序号
    private byte mPower;
    private byte mCheckBit;
    /**
     * One bit per lead, bit 0 for the first lead up to bit 7 for V6; a set bit means that lead is
     * off and its array is not decoded.
     */
    private byte mLeadFall;

    /**
     * 258 bytes in the old layout, 262 in the new one; sample i of lead k sits at (i << 4) + 2k as
     * high byte, then low byte.
     */
    private byte[] mEffectiveData;//有效数据

    /**
     * Allocated in the constructor, so each stays all zero until a decoder writes it for an
     * attached lead.
     */
    private int[] mOneGuideDataSet;
    private int[] mTwoGuideDataSet;
    private int[] mV1DataSet;
    private int[] mV2DataSet;
    private int[] mV3DataSet;
    private int[] mV4DataSet;
    private int[] mV5DataSet;
    private int[] mV6DataSet;

    private byte mInstructionCheckResult;
    private byte mFrameTail;


    /**
     * Decodes the frame at once. totalData must reach at least index 265 in the old layout or 272
     * in the new one, or the reads throw. isNewVersion picks the header layout; mVersion, read
     * only in the new layout, picks 12-bit (1) or 16-bit (any other value) samples.
     */
    public CompletePackageData2(byte[] totalData, boolean isNewVersion, int mVersion) {
        mTotalData = totalData;
       mGuideDataLength = 16;
        mOneGuideDataSet = new int[mGuideDataLength ];//第一导联数据
        mTwoGuideDataSet = new int[mGuideDataLength];
        mV1DataSet = new int[mGuideDataLength];
        mV2DataSet = new int[mGuideDataLength];
        mV3DataSet = new int[mGuideDataLength];
        mV4DataSet = new int[mGuideDataLength];
        mV5DataSet = new int[mGuideDataLength];
        mV6DataSet = new int[mGuideDataLength];


        // Old layout: 1-byte frame number at index 2, check result at 5, samples from 6. The
        // 258-byte copy ends with the bytes at 262 and 263, the same lead-off and power bytes read
        // separately below.
        if (!isNewVersion) {//old
            {
                mFrameSequence = (mTotalData[2] & 0xff); //old--num：1byte
                mInstructionCheckResult = mTotalData[5];
                mEffectiveData = new byte[(mGuideDataLength << 4) + 2];//一包数据中的有效数据
                System.arraycopy(mTotalData, 6, mEffectiveData, 0, mEffectiveData.length);

                // Trailing fields follow the 256 sample bytes: 6 + 256 = 262 for lead-off, then
                // power, check and tail at 263, 264 and 265.
                mLeadFall = mTotalData[(mGuideDataLength << 4) + 6];//导联脱落标志，每个导联一位
                mPower = mTotalData[(mGuideDataLength << 4) + 7];
                mCheckBit = mTotalData[(mGuideDataLength << 4) + 8];
                mFrameTail = mTotalData[(mGuideDataLength << 4) + 9];
                // Must run after mLeadFall is set, because the decoder reads it through the status
                // getters to skip detached leads.
                assignDataSet();//分导联
            }

        } else {//new
            {
                // New layout: 4-byte big-endian frame number at indexes 2 to 5, e.g. 00 00 01 02
                // gives 258.
                mFrameSequence = ((mTotalData[2] & 0xff) << 24) + ((mTotalData[3] & 0xff) << 16)
                        + ((mTotalData[4] & 0xff) << 8) + (mTotalData[5] & 0xff);

                // Check result at 10, then 262 bytes copied from 11: the 256 sample bytes,
                // lead-off and power at effective indexes 256 and 257 (frame 267 and 268), and
                // four more bytes kept only in mEffectiveData.
                mInstructionCheckResult = mTotalData[10];
                mEffectiveData =  new byte [(mGuideDataLength << 4) + 6];
                System.arraycopy(mTotalData, 11, mEffectiveData, 0, mEffectiveData.length);

                mLeadFall = mEffectiveData[(mGuideDataLength << 4)];//导联脱落标志，每个导联一位
                mPower = mEffectiveData[(mGuideDataLength << 4) + 1];
                // Check and tail come from the end of the frame, so they follow its actual length
                // rather than a fixed offset.
                mCheckBit = mTotalData[mTotalData.length-2];
                mFrameTail = mTotalData[mTotalData.length-1];
                // Both decoders run only after mLeadFall is read, for the same reason as in the
                // old layout.
                if (1==mVersion) {
                    assignDataSet();//分导联
                } else {
                    assignDataSetNew();//分导联
                }
            }

        }

        Log.i("devlog","--------a total data's length:" +  mTotalData.length );
    }

    public byte[] getEffectiveData() {return mEffectiveData; }

    private byte[] resultDataFormOfByte;

    public byte[] getResultDataFormOfByte() {return resultDataFormOfByte;  }

    /**
     * 将字节转换为16进制的字符
     *
     * @param oneByte 需要转换的字节
     * @return 一个字节转换成16进制的字符，相当于两个字符
     */
    public String bytesToHexChar(byte oneByte) {
        // Pads single-digit results so each byte gives exactly two lowercase hex digits, e.g. 0x0A
        // gives "0a"; the & 0xFF stops negative bytes from printing as eight digits.
        StringBuilder sb = new StringBuilder();
        String str = Integer.toHexString(oneByte & 0xFF);
        if (str.length() < 2) {
            sb.append(0);
        }
        sb.append(str);
        return sb.toString();
    }

    //12位数据分导联，第4位为符号位
    private void assignDataSet() {
        // Each lead k is read from bytes (i << 4) + 2k and + 2k + 1 of sample i; the other leads
        // repeat this rule at offsets 2 to 15.
        if (getOneGuideStatus()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                // Bit 3 of the high byte is the 12-bit sign. Positive: low three bits of the high
                // byte plus the low byte give 0 to 2047, e.g. 0x03, 0x20 gives 800. Negative:
                // OR-ing 0xF0 fills the upper bits and the short cast sign-extends, giving -2048
                // to -1, e.g. 0x0F, 0x38 gives 0xFF38 = -200.
                if (getUnsignedByte((byte) (mEffectiveData[i << 4] & 0x08)) == 0){
                    //正数
                    mOneGuideDataSet[i] = ((((mEffectiveData[i << 4] & 0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 1])));
                } else {
                    //负数：二进制补码
                    mOneGuideDataSet[i] = (short) ((((mEffectiveData[i << 4] | 0xf0) << 8)) |(short) (mEffectiveData[(i << 4) + 1] & 0xff));
                }
               Log.d("ecgdata","assignDataSetNew: "+mOneGuideDataSet[i]);
            }
        } else {
            Log.i(Tag, "1导导联脱落");
        }
        if (getTwoGuideStatus()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) ((mEffectiveData[(i << 4) + 2]) & 0x08)) == 0){
                    mTwoGuideDataSet[i] = ((((mEffectiveData[(i << 4) + 2] & 0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 3])));
                } else {
                    mTwoGuideDataSet[i]= (short) (((mEffectiveData[(i << 4) + 2] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4) + 3] & 0xff));
                    Log.i(Tag, "---getTwoGuide:" +mTwoGuideDataSet[0]);
                }
            }
        } else {
            Log.i(Tag, "2导导联脱落");
        }

        if (getV1Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) ((mEffectiveData[(i << 4) + 4]) & 0x08)) == 0){
                    mV1DataSet[i] = ((((mEffectiveData[(i << 4) + 4] & 0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 5])));
                } else {
                    mV1DataSet[i] = (short) (((mEffectiveData[(i << 4) + 4] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4) + 5] & 0xff));
                }
            }
        } else {
            Log.i(Tag, "V1导联脱落");
        }

        if (getV2Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) ((mEffectiveData[(i << 4) + 6]) & 0x08)) == 0){
                    mV2DataSet[i] = ((((mEffectiveData[(i << 4) + 6] & 0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 7])));
                } else {
                    mV2DataSet[i] = (short) (((mEffectiveData[(i << 4) + 6] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4) + 7] & 0xff));
                }
            }
        } else {
            Log.i(Tag, "V2导联脱落");
        }

        if (getV3Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) ((mEffectiveData[(i << 4) + 8]) & 0x08)) == 0){
                    mV3DataSet[i] = ((((mEffectiveData[(i << 4) + 8] & 0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 9])));
                } else {
                    mV3DataSet[i] = (short) (((mEffectiveData[(i << 4) + 8] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4) + 9] & 0xff));
                }
            }
        } else {
            Log.i(Tag, "V3导联脱落");
        }
        if (getV4Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) ((mEffectiveData[(i << 4) + 10]) & 0x08)) == 0){
                    mV4DataSet[i] = ((((mEffectiveData[(i << 4) + 10] & 0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 11])));
                } else {
                    mV4DataSet[i] = (short) (((mEffectiveData[(i << 4) + 10] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4) + 11] & 0xff));
                }
            }
        } else {
            Log.i(Tag, "V4导联脱落");
        }

        if (getV5Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) (mEffectiveData[(i << 4) + 12] & 0x08)) == 0){
                    //正数
                    mV5DataSet[i] = ((((mEffectiveData[(i << 4) + 12] & 0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 13])));
                } else {
                    //负数：二进制补码
                    mV5DataSet[i] = (short) (((mEffectiveData[(i << 4) + 12] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4) + 13] & 0xff));
                }
            }
        } else {
            Log.i(Tag, "V5导联脱落");
        }
        if (getV6Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                if (getUnsignedByte((byte) ( (mEffectiveData[(i << 4) + 14]) & 0x08)) == 0){
                    mV6DataSet[i] = ((((mEffectiveData[(i << 4) + 14] & 0x0f) << 8) + getUnsignedByte(mEffectiveData[(i << 4) + 15])));
                } else {
                    mV6DataSet[i] = (short) (((mEffectiveData[(i << 4) + 14] | 0xf0) << 8) | (short) (mEffectiveData[(i << 4) + 15] & 0xff));
                }
            }
        } else {
            Log.i(Tag, "V6导联脱落");
        }



    }

    //16位有符号数据分导联
    private void assignDataSetNew() {
        // The high byte is promoted with its sign and shifted, the low byte added unsigned, e.g.
        // 0xFF, 0x38 gives -256 + 56 = -200 and 0x01, 0x00 gives 256; results span -32768 to
        // 32767.
        if (getOneGuideStatus()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                mOneGuideDataSet[i] = (mEffectiveData[i << 4] << 8) + (mEffectiveData[(i << 4) + 1] & 0xff);
                Log.d("ecgdata","assignDataSetNew: "+mOneGuideDataSet[i]);
            }
        } else {
            Log.i(Tag, "1导导联脱落");
        }
        if (getTwoGuideStatus()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                mTwoGuideDataSet[i] = (mEffectiveData[(i << 4) + 2] << 8) + (mEffectiveData[(i << 4) + 3] & 0xff);
            }
        } else {
            Log.i(Tag, "2导导联脱落");
        }

        if (getV1Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                mV1DataSet[i] = (mEffectiveData[(i << 4) + 4] << 8) + (mEffectiveData[(i << 4) + 5] & 0xff);
            }
        } else {
            Log.i(Tag, "V1导联脱落");
        }

        if (getV2Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                mV2DataSet[i] = (mEffectiveData[(i << 4) + 6] << 8) + (mEffectiveData[(i << 4) + 7] & 0xff);
            }
        } else {
            Log.i(Tag, "V2导联脱落");
        }

        if (getV3Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                mV3DataSet[i] = (mEffectiveData[(i << 4) + 8] << 8) + (mEffectiveData[(i << 4) + 9] & 0xff);
            }
        } else {
            Log.i(Tag, "V3导联脱落");
        }
        if (getV4Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                mV4DataSet[i] = (mEffectiveData[(i << 4) + 10] << 8) + (mEffectiveData[(i << 4) + 11] & 0xff);
            }
        } else {
            Log.i(Tag, "V4导联脱落");
        }
        if (getV5Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                mV5DataSet[i] = (mEffectiveData[(i << 4) + 12] << 8) + (mEffectiveData[(i << 4) + 13] & 0xff);
            }
        } else {
            Log.i(Tag, "V5导联脱落");
        }
        if (getV6Status()) {
            for (int i = 0; i < mGuideDataLength; i++) {
                mV6DataSet[i] = (mEffectiveData[(i << 4) + 14] << 8) + (mEffectiveData[(i << 4) + 15] & 0xff);
            }
        } else {
            Log.i(Tag, "V6导联脱落");
        }

    }

    /**
     * 将short类型的二维数组转化为byte类型的数组（大端）
     * newData 8*n的short类型的二维数组
     *
     * @return 8*n*2的byte类型数组
     */


    public byte[] getEffectiveDataFormOfBytes(short[][] newData) {
        // Output holds 16 bytes per sample, since n * 8 is evaluated before << 1; newData must
        // have at most eight rows, each as long as row 0. Row i, column j goes to (j << 4) + 2i,
        // high byte first, e.g. row 2, column 5 = -200 puts 0xFF at 84 and 0x38 at 85.
        int length = 8;
        byte[] arrayForm = new byte[newData[0].length * length << 1];
        for (int i = 0; i < newData.length; i++) {
            for (int j = 0; j < newData[i].length; j++) {
                int high = newData[i][j] >> 8;
                int low = newData[i][j];
                arrayForm[(j << 4) + (i << 1) + 1] = (byte) low;
                arrayForm[(j << 4) + (i << 1)] = (byte) high;
            }
        }
        return arrayForm;
    }

    //将8*n的short类型的二维数组转化为short类型的一维数组
    public short[] transformTwoDimensArrayToOneDimenArray(short[][] arrayTwoDimens) {
        // Interleaves by sample: element j of row i goes to j * rows + i, so with 8 rows, lead 3,
        // sample 2 lands at 19. Every row must be as long as row 0.
        short[] newArray = new short[arrayTwoDimens.length * arrayTwoDimens[0].length];
        for (int i = 0; i < arrayTwoDimens.length; i++) {
            for (int j = 0; j < arrayTwoDimens[i].length; j++) {
                newArray[j * arrayTwoDimens.length + i] = arrayTwoDimens[i][j];
            }
        }

        return newArray;
    }
    //将8*n的short类型的二维数组转化为int类型的一维数组
    public int[] transformTwoDimensArrayToOneDimenIntArray(short[][] arrayTwoDimens) {
        int[] newArray = new int[arrayTwoDimens.length * arrayTwoDimens[0].length];
        for (int i = 0; i < arrayTwoDimens.length; i++) {
            for (int j = 0; j < arrayTwoDimens[i].length; j++) {
                // Same interleave with each value times 4; a short shifted by 2 fits an int, so
                // dividing by 4 in transformOneDimenIntArrayToTwoDimensArray restores it exactly,
                // e.g. -3 becomes -12 and back to -3.
                newArray[j * arrayTwoDimens.length + i] = (int) arrayTwoDimens[i][j]<<2 ;
                Log.d("filter","transformTwoDimensArrayToOneDimenIntArray: "+newArray[j * arrayTwoDimens.length + i]);
            }
        }
        return newArray;
    }

    //将short类型的一维数组转化为8*n的short类型的二维数组
    public short[][] transformOneDimenArrayToTwoDimensArray(short[] arrayOneDimen) {
        // Reverses the 8-row interleave; length / 8 truncates, so 130 values give 16 columns and
        // the last 2 are dropped.
        short[][] newArray = new short[8][arrayOneDimen.length / 8];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < arrayOneDimen.length / 8; j++) {
                newArray[i][j] = arrayOneDimen[j * 8 + i];
            }
        }
        return newArray;
    }

    //将int类型的一维数组转化为8*n的short类型的二维数组
    public short[][] transformOneDimenIntArrayToTwoDimensArray(int[] arrayOneDimen) {
        short[][] newArray = new short[8][arrayOneDimen.length / 8];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < arrayOneDimen.length / 8; j++) {
                // Division truncates toward zero, e.g. 7 gives 1 and -7 gives -1; the short cast
                // keeps the low 16 bits of the quotient.
                newArray[i][j] = (short) (arrayOneDimen[j * 8 + i]/4);
                Log.d("filter","transformOneDimenIntArrayToTwoDimensArray: "+newArray[i][j]);
            }
        }
        return newArray;
    }

    //获取一包数据的8导联原始数据
    public short[][] getDataFromPackage() {
        // Row order is first lead, second lead, then V1 to V6, matching the lead-off bit order.
        // The rows allocated here are replaced by references to the per-lead arrays, and
        // getFormOfShortResult copies them into new short rows, so the result does not share
        // storage with this object.
        int numberSize = getOneGuideDataSet().length;
        int[][] data = new int[8][numberSize];
        data[0] = getOneGuideDataSet();
        data[1] = getTwoGuideDataSet();
        data[2] = getV1DataSet();
        data[3] = getV2DataSet();
        data[4] = getV3DataSet();
        data[5] = getV4DataSet();
        data[6] = getV5DataSet();
        data[7] = getV6DataSet();
        return getFormOfShortResult(data);
    }

    //由8导联数据计算12导联数据
    public short[][] get12LeadsDataFromSourceArray( short[][] contact2DimenArray) {
        // Rows 0 and 1 are copied; row 2 = r1 - r0, row 3 = -0.5(r0 + r1), row 4 = r0 - 0.5·r1,
        // row 5 = r1 - 0.5·r0; rows 6 to 11 copy source rows 2 to 7. Each row is read for row 0's
        // length, and the short casts keep only 16 bits.
        short[][] resultArray = new short[12][contact2DimenArray[0].length];

        for (int i = 0; i < resultArray.length; i++) {
            if (0 == i || 1 == i) {
                for (int j = 0; j < contact2DimenArray[0].length; j++) {
                    resultArray[i][j] =  contact2DimenArray[i][j];
                }
            } else if (2 == i) {
                for (int j = 0; j < contact2DimenArray[0].length; j++) {
                    resultArray[i][j] = (short) (contact2DimenArray[1][j] -  contact2DimenArray[0][j]);
                }
            } else if (3 == i) {
                for (int j = 0; j < contact2DimenArray[0].length; j++) {
                    // The cast truncates toward zero, e.g. r0 = 100, r1 = -51 gives -0.5 × 49 =
                    // -24.5, stored as -24.
                    resultArray[i][j] = (short) (-0.5 * (contact2DimenArray[1][j] +  contact2DimenArray[0][j]));
                }
            } else if (4 == i) {
                for (int j = 0; j < contact2DimenArray[0].length; j++) {
                    resultArray[i][j] = (short) (contact2DimenArray[0][j] - 0.5 *  contact2DimenArray[1][j]);
                }
            } else if (5 == i) {
                for (int j = 0; j < contact2DimenArray[0].length; j++) {
                    resultArray[i][j] = (short) (contact2DimenArray[1][j] - 0.5 *  contact2DimenArray[0][j]);
                }
            } else {
                for (int j = 0; j < contact2DimenArray[0].length; j++) {
                    // i - 4 maps rows 6 to 11 onto source rows 2 to 7.
                    resultArray[i][j] =  contact2DimenArray[i - 4][j];
                }
            }
        }
        return resultArray;
    }
    //将short类型的二维数组按导联交错转化为小端模式的byte类型数组
    public byte[] get12LeadDataByteArray(short[][] twoDimenArray) {

        ByteOrder.nativeOrder();

        // Interleaves by sample, low byte first: value j of row i goes to 2i + 2·j·rows, e.g. with
        // 12 rows, row 3, sample 2 uses byte 54 (low) and 55 (high).
        short length = (short) twoDimenArray.length;
        byte[] resultArray = new byte[twoDimenArray.length * twoDimenArray[0].length << 1];
        for (int i = 0; i < twoDimenArray.length; i++) {
            for (int j = 0; j < twoDimenArray[i].length; j++) {
                int high = twoDimenArray[i][j] >> 8;
                int low = twoDimenArray[i][j];
                resultArray[(i << 1) + (j *length << 1)] = (byte)low;
                resultArray[(i << 1) + (j *length << 1) + 1] = (byte) high;
            }
        }

        return resultArray;
    }

    //获取一包数据（8*16）中含有0的数量
    public int getZeroCount(short[][] newData ) {
        // Counts each element equal to 0 in all rows; a detached lead keeps its whole row at 0, so
        // it adds every sample it has.
        int zeroNum = 0;
        for(int i = 0; i < newData.length; i++) {
            for (int j =0; j  < newData[i].length; j++) {
                if(0 == newData[i][j]) {
                    zeroNum++;
                }
            }
        }

        return zeroNum;
    }


    //getDataFromPackage获取一包数据时需要再将数据转换为short类型的数组
    private short[][] getFormOfShortResult(int[][] data) {
        // Rows are sized by LEADCOUNT but filled for data.length, so data may have at most
        // LEADCOUNT rows, each at least as long as row 0. The cast keeps the low 16 bits, which
        // covers both decoders' full ranges.
        int length = LEADCOUNT;
        short[][] releaseData = new short[length][data[0].length];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[0].length; j++) {
                releaseData[i][j] = (short) data[i][j];
            }
        }
        return releaseData;
    }


    /**
     * Gives 0 for an attached lead and 1 for a lead whose lead-off bit is set, in
     * getDataFromPackage's row order, e.g. mLeadFall 0x05 gives 1,0,1,0,0,0,0,0.
     */
    public int[] getLeadStatus() {
        int[] leadStatus = new int[LEADCOUNT];
        int leadOff = 1;
        int leadOn = 0;
        leadStatus[0] = getOneGuideStatus() ? leadOn : leadOff;
        leadStatus[1] = getTwoGuideStatus() ? leadOn : leadOff;
        leadStatus[2] = getV1Status() ? leadOn : leadOff;
        leadStatus[3] = getV2Status() ? leadOn : leadOff;
        leadStatus[4] = getV3Status() ? leadOn : leadOff;
        leadStatus[5] = getV4Status() ? leadOn : leadOff;
        leadStatus[6] = getV5Status() ? leadOn : leadOff;
        leadStatus[7] = getV6Status() ? leadOn : leadOff;
        return leadStatus;
    }

    public byte[] getTotalData() {
        return mTotalData;
    }

    public int getFrameSequence() {
        return mFrameSequence;
    }

    public byte getPower() {
        return mPower;
    }

    public byte getCheckBit() {
        return mCheckBit;
    }

    public boolean getOneGuideStatus() {//第一导联数据--L
        // Tests one bit of mLeadFall; the getters for the second lead and V1 to V6 use masks 0x02
        // up to 0x80. For 0x80 the masked byte is negative when signed, and getUnsignedByte turns
        // it into 128; any non-zero result means off.
        return getUnsignedByte((byte) (mLeadFall & 0x01)) == 0;
    }

    public boolean getTwoGuideStatus() {//第二导联数据--F
        return getUnsignedByte((byte) (mLeadFall & 0x02)) == 0;
    }

    public boolean getV1Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x04)) == 0;
    }

    public boolean getV2Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x08)) == 0;
    }

    public boolean getV3Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x10)) == 0;
    }

    public boolean getV4Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x20)) == 0;
    }

    public boolean getV5Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x40)) == 0;
    }

    public boolean getV6Status() {
        return getUnsignedByte((byte) (mLeadFall & 0x80)) == 0;
    }

    public int[] getOneGuideDataSet() {
        return mOneGuideDataSet;
    }

    public int[] getTwoGuideDataSet() {
        return mTwoGuideDataSet;
    }

    public int[] getV1DataSet() {
        return mV1DataSet;
    }

    public int[] getV2DataSet() {
        return mV2DataSet;
    }

    public int[] getV3DataSet() {
        return mV3DataSet;
    }

    public int[] getV4DataSet() {
        return mV4DataSet;
    }

    public int[] getV5DataSet() {
        return mV5DataSet;
    }

    public int[] getV6DataSet() {
        return mV6DataSet;
    }

    /**
     * Puts a comma after each value, the last included, e.g. {1, -2} gives "1,-2,"; an empty array
     * gives an empty string.
     */
    public String getString(int[] inputData) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < inputData.length; i++) {
            builder.append(inputData[i] + ",");
        }
        return builder.toString();
    }

    /**
     * Writes index:hex; per byte, e.g. {0x05, 0xAB} gives "0:05;1:ab;"; returns null, not an empty
     * string, for null or empty input.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        String hv;
        for (int i = 0; i < bytes.length; i++) {
            hv = Integer.toHexString(bytes[i] & 0xFF);
            stringBuilder.append(i + ":");
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv + ";");
        }
        return stringBuilder.toString();
    }

    /**
     * 十六进制字符串转十进制byte
     *
     * @param hexString the hex string
     * @return the byte[]
     */
    public static byte[] hexStringToByte(String hexString) {
        // Reads two characters per byte, the first as the high nibble, e.g. "1f" gives 0x1F; an
        // odd final character is ignored.
        int len = (hexString.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hexString.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    private static byte toByte(char c) {
        // Only lowercase 0-9 and a-f are found; any other character, uppercase included, gives -1.
        // As a low nibble that makes the whole byte 0xFF, and as a high nibble it sets the top
        // four bits.
        byte b = (byte) "0123456789abcdef".indexOf(c);
        return b;
    }

    public int byte2Int(byte[] byteNum) {
        int num = 0;
        for (int ix = 0; ix < byteNum.length; ++ix) {
            // Big-endian: byte ix is shifted by 8 × (3 - ix), so the first byte is most
            // significant; fewer than four bytes fill the upper positions, e.g. {0x01, 0x02} gives
            // 0x01020000.
            num += (byteNum[ix] & 0xff) << (8 * (3 - ix));
        }
        return num;
    }

    public int getUnsignedByte(byte data) {
        // Masking with 0xFF maps -128..-1 to 128..255 and leaves 0..127 unchanged.
        return (data & 0xFF);
    }


}
