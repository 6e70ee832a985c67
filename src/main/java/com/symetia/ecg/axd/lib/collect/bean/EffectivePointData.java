/*
 * Splits one interleaved 12-lead packet into per-lead arrays held by BasePointData and returns
 * them together as one array of arrays for drawing.
 */
package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 一包十二导联交错排列的有效数据，分成各导联的数据与画线点集。
 */
public class EffectivePointData extends BasePointData {
    private static final int LEAD_COUNT = 12;

    public EffectivePointData(short[] effectiveData, float startX, float axisStride, int leaderStatus) {
        super(effectiveData, startX, axisStride, LEAD_COUNT, leaderStatus);
        assignDataSet(startX);
    }

    @Override
    public short[][] getDataFromPackage() {
        // The row order is fixed, from mOneGuideDataSet at index 0 to mV6DataSet at index 11, and
        // callers that index by lead depend on it.
        return new short[][]{mOneGuideDataSet, mTwoGuideDataSet, mThreeGuideDataSet, mAVRGuideDataSet,
                mAVLGuideDataSet, mAVFGuideDataSet, mV1DataSet, mV2DataSet, mV3DataSet, mV4DataSet,
                mV5DataSet, mV6DataSet};
    }

    /** 每个导联的数据点数 */
    public int getObjectDataLength() {
        return EFFECTIVE_LENGTH;
    }
}
