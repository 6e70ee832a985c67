/*
 * Splits one block of interleaved multi-channel ECG samples into twelve per-lead sample arrays and
 * matching lists of plot points. The constructor records the block, the group stride and the lead
 * status, and allocates empty storage. A subclass then calls assignDataSet(startX), which works
 * through every lead: it reads one channel out of each group, applies the DC-offset correction,
 * flips the sign for some limb leads, builds points along the x axis and hands each finished list
 * to RouteSimplifier. The getters return the resulting arrays and lists themselves, so these hold
 * zeros or nothing until assignDataSet has run.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import heartrate.tools.EcgPoint;
import heartrate.tools.RouteSimplifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses trigger the split through the protected assignDataSet. Calling it more than once
 * overwrites the arrays but appends a second run of points to every list, so it should run once
 * per instance.
 */
public abstract class BasePointData {

    // 数据步长：每组数据包含几个数据
    protected int LEAD_FALL_COUNT;
    // 有效数据：各导联交错排列的采集数据
    protected short[] mEffectiveData;
    // 单个导联的数据长度：有效数据长度除以数据步长
    protected int EFFECTIVE_LENGTH;
    // x轴的步长
    protected float mAxisStride;
    // 导联状态
    protected int mLeadStatus;

    //以下是各个导联的原始数据
    // 导联-1的数据
    protected short[] mOneGuideDataSet;
    // 导联-1的点集
    protected List<EcgPoint> mOneGuideData;
    // 导联-2的数据
    protected short[] mTwoGuideDataSet;
    // 导联-2的点集
    protected List<EcgPoint> mTwoGuideData;
    // 导联-3的数据
    protected short[] mThreeGuideDataSet;
    // 导联-3的点集
    protected List<EcgPoint> mThreeGuideData;
    // 导联AVR的数据
    protected short[] mAVRGuideDataSet;
    // 导联AVR的点集
    protected List<EcgPoint> mAVRGuideData;
    // 导联AVL的数据
    protected short[] mAVLGuideDataSet;
    // 导联AVL的点集
    protected List<EcgPoint> mAVLGuideData;
    // 导联AVF的数据
    protected short[] mAVFGuideDataSet;
    // 导联AVF的点集
    protected List<EcgPoint> mAVFGuideData;
    // 导联V1的数据
    protected short[] mV1DataSet;
    // 导联V1的点集
    protected List<EcgPoint> mV1GuideData;
    // 导联V2的数据
    protected short[] mV2DataSet;
    // 导联V2的点集
    protected List<EcgPoint> mV2GuideData;
    // 导联V3的数据
    protected short[] mV3DataSet;
    // 导联V3的点集
    protected List<EcgPoint> mV3GuideData;
    // 导联V4的数据
    protected short[] mV4DataSet;
    // 导联V4的点集
    protected List<EcgPoint> mV4GuideData;
    // 导联V5的数据
    protected short[] mV5DataSet;
    // 导联V5的点集
    protected List<EcgPoint> mV5GuideData;
    // 导联V6的数据
    protected short[] mV6DataSet;
    // 导联V6的点集
    protected List<EcgPoint> mV6GuideData;

    /**
     * 构造函数
     * @param effectiveData 有效数据块，比如数据长度是300，每个导联有5个数据点，则要分割十二个导联的数据的话，就能分割出多个50长度的数据
     * @param startX 起始坐标（未使用）
     * @param axisStride X轴方向每个数据点的间隔步长
     * @param fallCount 数据块内的数据步长。也就是多久提取一次，比如5就是每5个数据提取一次数据
     * @param leaderStatus 当前导联状态，主要用于提取数据块中正确的数据
     */
    public BasePointData(short[] effectiveData, float startX, float axisStride, int fallCount, int leaderStatus) {
        // Only the reference is kept. assignDataSet reads this array later, so changes made to it
        // between construction and that call show up in the leads. A null block fails at the
        // length read below.
        mEffectiveData = effectiveData;
        mAxisStride = axisStride;
        // Each group must be at least 12 samples wide, because assignDataSet reads offsets 0 to 11
        // inside every group. With a smaller stride the V-lead reads of the last group run past
        // the end of the block: stride 5 on 300 samples gives 60 groups, and the last V6 read is
        // index 295 + 11 = 306.
        LEAD_FALL_COUNT = fallCount;
        // Only the values 1 to 4 select a limb-lead mapping in assignDataSet. Any other value
        // leaves the six limb-lead arrays at zero, while V1 to V6 are still filled.
        mLeadStatus = leaderStatus;

        // Integer division counts whole groups and drops any tail: 300 samples with stride 12 give
        // 25 per lead, and 305 samples also give 25, ignoring the last 5. A stride of 0 throws
        // ArithmeticException. A block shorter than one group gives 0, which later makes the
        // get(0) before each simplify call throw.
        EFFECTIVE_LENGTH = mEffectiveData.length / LEAD_FALL_COUNT;
        // 导联-1的数据段
        mOneGuideDataSet = new short[EFFECTIVE_LENGTH];
        // 导联-1的画线数据点集
        mOneGuideData = new ArrayList<>();

        // 导联-2的数据段
        mTwoGuideDataSet = new short[EFFECTIVE_LENGTH];
        // 导联-2的画线数据点集
        mTwoGuideData = new ArrayList<>();

        // 导联-3的数据段
        mThreeGuideDataSet = new short[EFFECTIVE_LENGTH];
        // 导联-3的画线数据点集
        mThreeGuideData = new ArrayList<>();

        // 导联AVR的数据段
        mAVRGuideDataSet = new short[EFFECTIVE_LENGTH];
        // 导联AVR的画线数据点集
        mAVRGuideData = new ArrayList<>();

        // 导联AVL的数据段
        mAVLGuideDataSet = new short[EFFECTIVE_LENGTH];
        // 导联AVL的画线数据点集
        mAVLGuideData = new ArrayList<>();

        // 导联AVF的数据段
        mAVFGuideDataSet = new short[EFFECTIVE_LENGTH];
        // 导联AVF的画线数据点集
        mAVFGuideData = new ArrayList<>();

        // 导联V1的数据段
        mV1DataSet = new short[EFFECTIVE_LENGTH];
        // 导联V1的画线数据点集
        mV1GuideData = new ArrayList<>();

        // 导联V2的数据段
        mV2DataSet = new short[EFFECTIVE_LENGTH];
        // 导联V2的画线数据点集
        mV2GuideData = new ArrayList<>();

        // 导联V3的数据段
        mV3DataSet = new short[EFFECTIVE_LENGTH];
        // 导联V3的画线数据点集
        mV3GuideData = new ArrayList<>();

        // 导联V4的数据段
        mV4DataSet = new short[EFFECTIVE_LENGTH];
        // 导联V4的画线数据点集
        mV4GuideData = new ArrayList<>();

        // 导联V5的数据段
        mV5DataSet = new short[EFFECTIVE_LENGTH];
        // 导联V5的画线数据点集
        mV5GuideData = new ArrayList<>();

        // 导联V6的数据段
        mV6DataSet = new short[EFFECTIVE_LENGTH];
        // 导联V6的画线数据点集
        mV6GuideData = new ArrayList<>();

    }


    /**
     * 数据集合的实现类
     * @return 返回实现类的数据集合
     */
    public abstract short[][] getDataFromPackage();

    /**
     * 分配数据集到各个导联点集上
     *
     * @param startX 开始的水准位置
     */
    protected void assignDataSet(float startX) {
        // 1、处理导联-1的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            // 获取导联-1的数据
            switch (mLeadStatus) {
                // Status 1 is the direct layout: leads I, II, III, aVR, aVL and aVF come from
                // channels 0 to 5 in order, with no sign change. The other statuses permute, and
                // sometimes negate, these six channels. An unmatched status skips every case, and
                // the slot keeps its default 0.
                case 1:
                    mOneGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i]);
                    break;
                case 2:
                    // The DC correction runs first and the negation second, so the thresholds in
                    // ignore300mvDCVoltage see the raw sign. A raw 10000 becomes 1800 and then
                    // -1800.
                    mOneGuideDataSet[i] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 0]));
                    break;
                case 3:
                    mOneGuideDataSet[i] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 2]));
                    break;
                case 4:
                    mOneGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 1]);
                    break;
            }
            // 然后构造点
            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mOneGuideDataSet[i], i);
            // 最后将点放到导联1中
            mOneGuideData.add(point);
        }

        // 需要对点进行简化：需要先把AD的锯齿进行简化
        RouteSimplifier lineSimplification = new RouteSimplifier(mOneGuideData);
        // 开始简化
        lineSimplification.simplify(mOneGuideData.get(0), mOneGuideData.get(mOneGuideData.size() - 1));


        // 2、处理导联-2的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            // Lead II reads channel 1, channel 2, negated channel 1 or channel 0 for statuses 1 to
            // 4.
            switch (mLeadStatus) {
                case 1:
                    mTwoGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 1]);
                    break;
                case 2:
                    mTwoGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 2]);
                    break;
                case 3:
                    mTwoGuideDataSet[i] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 1]));
                    break;
                case 4:
                    mTwoGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i]);
                    break;
            }

            // x grows linearly with the sample index: with stride 0.5 and startX 10, point 4 sits
            // at x = 12. Every lead uses the same formula, so points with the same index line up
            // across the twelve lists.
            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mTwoGuideDataSet[i], i);
            mTwoGuideData.add(point);
        }
        // 需要对点进行简化：需要先把AD的锯齿进行简化
        lineSimplification = new RouteSimplifier(mTwoGuideData);
        // 开始简化
        lineSimplification.simplify(mTwoGuideData.get(0), mTwoGuideData.get(mTwoGuideData.size() - 1));

        // 3、处理导联-3的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            // Lead III reads channel 2, channel 1, negated channel 0 or negated channel 2 for
            // statuses 1 to 4.
            switch (mLeadStatus) {
                case 1:
                    mThreeGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 2]);
                    break;
                case 2:
                    mThreeGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 1]);
                    break;
                case 3:
                    mThreeGuideDataSet[i] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 0]));
                    break;
                case 4:
                    mThreeGuideDataSet[i] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 2]));
                    break;
            }

            // As for every lead, the list is complete before RouteSimplifier sees it, and its
            // first and last elements are passed as the endpoints. An empty list makes get(0)
            // throw IndexOutOfBoundsException.
            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mThreeGuideDataSet[i], i);
            mThreeGuideData.add(point);
        }
        // 需要对点进行简化：需要先把AD的锯齿进行简化
        lineSimplification = new RouteSimplifier(mThreeGuideData);
        // 开始简化
        lineSimplification.simplify(mThreeGuideData.get(0), mThreeGuideData.get(mThreeGuideData.size() - 1));

        // 4、处理导联-AVR的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            // aVR, aVL and aVF are never negated; the status only changes which of channels 3, 4
            // and 5 each one reads. aVR uses channels 3, 4, 5 and 3 for statuses 1 to 4.
            switch (mLeadStatus) {
                case 1:
                    mAVRGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 3]);
                    break;
                case 2:
                    mAVRGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 4]);
                    break;
                case 3:
                    mAVRGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 5]);
                    break;
                case 4:
                    mAVRGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 3]);
                    break;
            }

            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mAVRGuideDataSet[i], i);
            mAVRGuideData.add(point);
        }
        // 需要对点进行简化：需要先把AD的锯齿进行简化
        lineSimplification = new RouteSimplifier(mAVRGuideData);
        // 开始简化
        lineSimplification.simplify(mAVRGuideData.get(0), mAVRGuideData.get(mAVRGuideData.size() - 1));

        // 5、处理导联-AVL的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            // aVL uses channels 4, 3, 4 and 5 for statuses 1 to 4.
            switch (mLeadStatus) {
                case 1:
                    mAVLGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 4]);
                    break;
                case 2:
                    mAVLGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 3]);
                    break;
                case 3:
                    mAVLGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 4]);
                    break;
                case 4:
                    mAVLGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 5]);
                    break;
            }

            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mAVLGuideDataSet[i], i);
            mAVLGuideData.add(point);
        }
        // 需要对点进行简化：需要先把AD的锯齿进行简化
        lineSimplification = new RouteSimplifier(mAVLGuideData);
        // 开始简化
        lineSimplification.simplify(mAVLGuideData.get(0), mAVLGuideData.get(mAVLGuideData.size() - 1));

        // 6、处理导联-AVF的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            // aVF uses channels 5, 5, 3 and 4 for statuses 1 to 4.
            switch (mLeadStatus) {
                case 1:
                    mAVFGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 5]);
                    break;
                case 2:
                    mAVFGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 5]);
                    break;
                case 3:
                    mAVFGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 3]);
                    break;
                case 4:
                    mAVFGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 4]);
                    break;
            }

            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mAVFGuideDataSet[i], i);
            mAVFGuideData.add(point);
        }
        // 需要对点进行简化：需要先把AD的锯齿进行简化
        lineSimplification = new RouteSimplifier(mAVFGuideData);
        // 开始简化
        lineSimplification.simplify(mAVFGuideData.get(0), mAVFGuideData.get(mAVFGuideData.size() - 1));

        // 7、处理导联-V1的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            // V1 to V6 ignore the status and always read the fixed channels 6 to 11. They get the
            // DC correction but no sign change.
            mV1DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 6]);
            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mV1DataSet[i], i);
            mV1GuideData.add(point);
        }
        // 需要对点进行简化：需要先把AD的锯齿进行简化
        lineSimplification = new RouteSimplifier(mV1GuideData);
        // 开始简化
        lineSimplification.simplify(mV1GuideData.get(0), mV1GuideData.get(mV1GuideData.size() - 1));

        // 8、处理导联-V2的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV2DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 7]);
            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mV2DataSet[i], i);
            mV2GuideData.add(point);
        }
        // 需要对点进行简化：需要先把AD的锯齿进行简化
        lineSimplification = new RouteSimplifier(mV2GuideData);
        // 开始简化
        lineSimplification.simplify(mV2GuideData.get(0), mV2GuideData.get(mV2GuideData.size() - 1));

        // 9、处理导联-V3的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV3DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 8]);
            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mV3DataSet[i], i);
            mV3GuideData.add(point);
        }
        // 需要对点进行简化：需要先把AD的锯齿进行简化
        lineSimplification = new RouteSimplifier(mV3GuideData);
        // 开始简化
        lineSimplification.simplify(mV3GuideData.get(0), mV3GuideData.get(mV3GuideData.size() - 1));

        // 10、处理导联-V4的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV4DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 9]);
            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mV4DataSet[i], i);
            mV4GuideData.add(point);
        }
        // 需要对点进行简化：需要先把AD的锯齿进行简化
        lineSimplification = new RouteSimplifier(mV4GuideData);
        // 开始简化
        lineSimplification.simplify(mV4GuideData.get(0), mV4GuideData.get(mV4GuideData.size() - 1));

        // 11、处理导联-V5的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV5DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 10]);
            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mV5DataSet[i], i);
            mV5GuideData.add(point);
        }
        // 需要对点进行简化：需要先把AD的锯齿进行简化
        lineSimplification = new RouteSimplifier(mV5GuideData);
        // 开始简化
        lineSimplification.simplify(mV5GuideData.get(0), mV5GuideData.get(mV5GuideData.size() - 1));

        // 12、处理导联-V6的数据
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            // Offset 11 is the highest read in a group, so the largest index touched is
            // LEAD_FALL_COUNT * (EFFECTIVE_LENGTH - 1) + 11. This stays inside the block whenever
            // the stride is at least 12.
            mV6DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 11]);
            EcgPoint point = new EcgPoint(mAxisStride * i + startX, mV6DataSet[i], i);
            mV6GuideData.add(point);
        }
        // 需要对点进行简化：需要先把AD的锯齿进行简化
        lineSimplification = new RouteSimplifier(mV6GuideData);
        // 开始简化
        lineSimplification.simplify(mV6GuideData.get(0), mV6GuideData.get(mV6GuideData.size() - 1));
    }

    /**
     * 消除导联的300mv直流电压
     *
     * @param param 需要处理的参数
     * @return 返回处理完毕的数值
     */
    short ignore300mvDCVoltage(short param) {
        // The correction is chosen by magnitude band. Values above 7500 in size move 8200 toward
        // zero, values of 18000 or more in size move 24575, and everything between -7500 and 7500
        // passes through. No branch can wrap the short: the outer bands produce -6575 to 8192 at
        // the top and -8193 to 6575 at the bottom.
        short newParam = 0;
        // Values exactly at 7500 or -7500 fail every strict comparison and fall
        // through to the last branch unchanged.
        if (param >= 18000) {
            // From 18000 up the larger offset is removed: 20000 becomes -4575.
            newParam = (short) (param - 24575);
        } else if (param > 7500 && param < 18000) {
            // In the positive middle band, 10000 becomes 1800 and 17999 becomes 9799.
            newParam = (short) (param - 8200);
        } else if (param <= -18000) {
            // Bottom band mirror of the first branch: -20000 becomes 4575, and -32768 becomes
            // -8193.
            newParam = (short) (param + 24575);
        } else if (param > -18000 && param < -7500) {
            // Mirror of the positive middle band: -10000 becomes -1800.
            newParam = (short) (param + 8200);
        } else {
            newParam = param;
        }
        return newParam;
    }

    /**
     * 对负数取反
     *
     * @param param 需要处理的参数
     * @return 返回处理完毕的值
     */
    private short opNegativeNumber(short param) {
        // ~(x - 1) equals -x in two's complement, so this negates any value, positive or negative.
        // For example, 100 gives ~99 = -100, and -100 gives ~(-101) = 100. The arithmetic is done
        // in int; -32768 maps to 32768, which the cast wraps back to -32768.
        return (short) (~(param - 1));
    }

    /**
     * 获取导联-1的画线数据点集
     *
     * @return 导联-1的画线数据点集
     */
    public List<EcgPoint> getOneGuideData() {
        // Returns the stored list, not a copy. It is empty before assignDataSet runs, and any edit
        // the caller makes changes what later callers of this getter see.
        return mOneGuideData;
    }

    /**
     * 获取导联-2的画线数据点集
     *
     * @return 导联-2的画线数据点集
     */
    public List<EcgPoint> getTwoGuideData() {
        return mTwoGuideData;
    }

    /**
     * 获取导联-3的画线数据点集
     *
     * @return 导联-3的画线数据点集
     */
    public List<EcgPoint> getThreeGuideData() {
        return mThreeGuideData;
    }

    /**
     * 获取导联AVR的画线数据点集
     *
     * @return 导联AVR的画线数据点集
     */
    public List<EcgPoint> getAVRGuideData() {
        // Each call returns the same list instance, filled from the status-selected channel 3, 4
        // or 5.
        return mAVRGuideData;
    }

    /**
     * 获取导联AVL的画线数据点集
     *
     * @return 导联AVL的画线数据点集
     */
    public List<EcgPoint> getAVLGuideData() {
        return mAVLGuideData;
    }

    /**
     * 获取导联AVF的画线数据点集
     *
     * @return 导联AVF的画线数据点集
     */
    public List<EcgPoint> getAVFGuideData() {
        return mAVFGuideData;
    }

    /**
     * 获取导联V1的画线数据点集
     *
     * @return 导联V1的画线数据点集
     */
    public List<EcgPoint> getV1GuideData() {
        // Filled from channel 6 whatever the lead status is.
        return mV1GuideData;
    }

    /**
     * 获取导联V2的画线数据点集
     *
     * @return 导联V2的画线数据点集
     */
    public List<EcgPoint> getV2GuideData() {
        return mV2GuideData;
    }

    /**
     * 获取导联V3的画线数据点集
     *
     * @return 导联V3的画线数据点集
     */
    public List<EcgPoint> getV3GuideData() {
        return mV3GuideData;
    }

    /**
     * 获取导联V4的画线数据点集
     *
     * @return 导联V4的画线数据点集
     */
    public List<EcgPoint> getV4GuideData() {
        return mV4GuideData;
    }

    /**
     * 获取导联V5的画线数据点集
     *
     * @return 导联V5的画线数据点集
     */
    public List<EcgPoint> getV5GuideData() {
        return mV5GuideData;
    }

    /**
     * 获取导联V6的画线数据点集
     *
     * @return 导联V6的画线数据点集
     */
    public List<EcgPoint> getV6GuideData() {
        return mV6GuideData;
    }

    /**
     * 获取导联-1的数据
     *
     * @return 导联-1的数据
     */
    public short[] getOneGuideDataSet() {
        // Returns the stored array itself. Before assignDataSet it holds EFFECTIVE_LENGTH zeros,
        // and for an unrecognised lead status it stays that way.
        return mOneGuideDataSet;
    }

    /**
     * 获取导联-2的数据
     *
     * @return 导联-2的数据
     */
    public short[] getTwoGuideDataSet() {
        return mTwoGuideDataSet;
    }

    /**
     * 获取导联-3的数据
     *
     * @return 导联-3的数据
     */
    public short[] getThreeGuideDataSet() {
        return mThreeGuideDataSet;
    }

    /**
     * 获取导联AVR的数据
     *
     * @return 导联AVR的数据
     */
    public short[] getAVRGuideDataSet() {
        return mAVRGuideDataSet;
    }

    /**
     * 获取导联AVL的数据
     *
     * @return 导联AVL的数据
     */
    public short[] getAVLGuideDataSet() {
        return mAVLGuideDataSet;
    }

    /**
     * 获取导联AVF的数据
     *
     * @return 导联AVF的数据
     */
    public short[] getAVFGuideDataSet() {
        return mAVFGuideDataSet;
    }

    /**
     * 获取导联V1的数据
     *
     * @return 导联V1的数据
     */
    public short[] getV1DataSet() {
        // The V arrays are filled from channels 6 to 11 regardless of lead status.
        return mV1DataSet;
    }

    /**
     * 获取导联V2的数据
     *
     * @return 导联V2的数据
     */
    public short[] getV2DataSet() {
        return mV2DataSet;
    }

    /**
     * 获取导联V3的数据
     *
     * @return 导联V3的数据
     */
    public short[] getV3DataSet() {
        return mV3DataSet;
    }

    /**
     * 获取导联V4的数据
     *
     * @return 导联V4的数据
     */
    public short[] getV4DataSet() {
        return mV4DataSet;
    }

    /**
     * 获取导联V5的数据
     *
     * @return 导联V5的数据
     */
    public short[] getV5DataSet() {
        return mV5DataSet;
    }

    /**
     * 获取导联V6的数据
     *
     * @return 导联V6的数据
     */
    public short[] getV6DataSet() {
        // Like the other eleven arrays, this one has length EFFECTIVE_LENGTH, and slot i holds the
        // value used for the point built with index i.
        return mV6DataSet;
    }
}
