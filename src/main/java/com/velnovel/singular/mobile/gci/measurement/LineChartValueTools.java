/*
 * Turns measurement bytes into chart entries and sizes chart axes with static helpers.
 * initHistoryData decodes a wave selected by id into entries whose x index wraps every 300,
 * matching the 300 slots that MeasurementToolsForChart builds. addIntValue and addFloatValue read
 * one 12-byte parameter slot from each parsed record and scale it with getValueXY into entries
 * whose x wraps every 50. setParameterMinMax sizes a left axis with the same scaling, and
 * getValueX and getValueY produce random values from the same per-type ranges.
 */
package com.velnovel.singular.mobile.gci.measurement;

import com.velnovel.singular.mobile.dci.bean.ParameterByteBean;
import com.velnovel.singular.mobile.dci.measurement.MeasurementTools;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Arrays;

public class LineChartValueTools {


    private final static int BP_DEFAULT_VALUE = 175;
    private static final int OFFSET = 12;

    /**
     * Fixes the range and inverts the axis so larger values plot lower, for these three ids only;
     * any other id leaves the axis unchanged.
     */
    static void setWaveMinMax(LineChart lineChart,int waveId) {
        switch (waveId) {
            case 1001:
                lineChart.getAxisLeft().setAxisMaxValue(200);
                lineChart.getAxisLeft().setAxisMinValue(100);
                lineChart.getAxisLeft().setInverted(true);
                break;
            case 1002:
                lineChart.getAxisLeft().setAxisMaxValue(200);
                lineChart.getAxisLeft().setAxisMinValue(120);
                lineChart.getAxisLeft().setInverted(true);
                break;

            case 1003:
                lineChart.getAxisLeft().setAxisMaxValue(200);
                lineChart.getAxisLeft().setAxisMinValue(100);
                lineChart.getAxisLeft().setInverted(true);
                break;
        }
    }

    /**
     * Appends without clearing results, so the x index continues from the list's current size:
     * with 300 entries already present, the next one gets x 0. An unknown id adds nothing.
     */
    static void initHistoryData(byte[] datas, ArrayList<Entry> results, int waveId, int len) {
        int[] temhistoryWaveData;
        switch (waveId) {
            case 1001:
                temhistoryWaveData = MeasurementTools.getHistoryWaveData(datas, 0, len);
                for (int i = 0; i < temhistoryWaveData.length; i++) {
                    results.add(new Entry(temhistoryWaveData[i], results.size() % 300));
                }
                break;

            case 1002:
                temhistoryWaveData = MeasurementTools.getHistoryWaveData(datas, 2, len);
                for (int i = 0; i < temhistoryWaveData.length; i++) {
                    // Negative samples become BP_DEFAULT_VALUE (175), inside the 120 to 200 range
                    // setWaveMinMax gives this id.
                    if (temhistoryWaveData[i] < 0) {
                        temhistoryWaveData[i] = BP_DEFAULT_VALUE;
                    }
                    results.add(new Entry(temhistoryWaveData[i], results.size() % 300));
                }

                break;
            case 1003:
                temhistoryWaveData = MeasurementTools.getHistoryWaveData(datas, 1, len);
                for (int i = 0; i < temhistoryWaveData.length; i++) {
                    results.add(new Entry(temhistoryWaveData[i], results.size() % 300));
                }

                break;
        }
    }
    /**
     * Equivalent to copying bytes 310 to 437, because the outer copy keeps the first 128 of the
     * 132 bytes from 310 to 441. Shorter input is zero-padded, and input shorter than 310 bytes
     * makes copyOfRange throw.
     */
    static byte[] splitBPByte(byte[] datas) {
        return Arrays.copyOfRange(Arrays.copyOfRange(datas, 310, 442), 0, 128);
    }

    /**
     * Copies bytes 144 to 271, the first 128 of the 166-byte span 144 to 309; the same padding and
     * length rules apply.
     */
    static byte[] splitPPWByte(byte[] datas) {
        return Arrays.copyOfRange(Arrays.copyOfRange(datas, 144, 310), 0, 128);
    }


    /**
     * Slot i spans bytes 12*i to 12*i+11, so slot 3 is bytes 36 to 47. Of the two results, the
     * first is plotted and the second is the ailType flag. Zero values and ailType 1 are skipped
     * without leaving an x gap. Slot 3 goes to results1 and other slots to results, each wrapping
     * x at 50.
     */
    static void addIntValue(ArrayList<Entry> results, ArrayList<Entry> results1, ArrayList<ParameterByteBean> datas, int i, float pix, float offset) {
        if (datas.size() > 0) {
            for (int j = 0; j < datas.size(); j++) {

                int[] values = MeasurementTools.getParametersValueI(datas.get(j).
                        getTotalByte(), OFFSET * i, OFFSET * (i + 1));
                int value = values[0];
                int ailType = values[1];

                if (value != 0 && ailType != 1) {
                    if (i == 3) {
                        results1.add(new Entry(LineChartValueTools.getValueXY(value, pix, offset), results1.size() % 50));
                    } else {
                        results.add(new Entry(LineChartValueTools.getValueXY(value, pix, offset), results.size() % 50));
                    }
                }
            }
        }
    }

    /**
     * Float counterpart of addIntValue with one output list; the same slot bytes, skip rules and x
     * wrap at 50 apply.
     */
    static void addFloatValue(ArrayList<Entry> results, ArrayList<ParameterByteBean> datas, int i, float pix, float offset) {
        if (datas.size() > 0) {
            for (int j = 0; j < datas.size(); j++) {

                float[] values = MeasurementTools.getParametersValueF(datas.get(j)
                        .getTotalByte(), OFFSET * i, OFFSET * (i + 1));
                float value = values[0];
                float ailType = values[1];

                if (value != 0 && ailType != 1) {
                    results.add(new Entry(LineChartValueTools.getValueXY(value, pix, offset), results.size() % 50));
                }
            }

        }
    }

    /**
     * The axis runs from 0 to the scaled per-type maximum plus offset once more, leaving headroom;
     * type 0 with pix 0.5 and offset 10 gives 300 * 0.5 + 10 + 10 = 170. Types 13 and 17 keep 50,
     * while unlisted types map to 0, which getValueXY leaves at 0, so the top is just offset.
     */
    static void setParameterMinMax(YAxis leftAxis, int type, float pix, float offset) {
        float value = 50;
        switch (type) {
            case 0:
                value = 300;
                break;
            case 1:
            case 9:
            case 24:
            case 26:
            case 29:
                value = 100;
                break;
            case 2:
                value = 350;
                break;
            case 3:
            case 11:
            case 15:
            case 28:
                value = 200;
                break;
            case 4:
                value = 650;
                break;
            case 5:
                value = 25;
                break;
            case 6:
                value = 120;
                break;
            case 7:
                value = 65;
                break;
            case 8:
                value = 60;
                break;
            case 10:
                value = 12;
                break;
            case 12:
                value = 8.5f;
                break;
            case 13:
            case 17:
                break;
            case 14:
                value = 8;
                break;
            case 16:
                value = 10;
                break;
            case 18:
                value = 110000;
                break;
            case 19:
                value = 1500;
                break;
            case 20:
                value = 9;
                break;
            case 21:
                value = 175;
                break;
            case 22:
                value = 16;
                break;
            case 23:
                value = 140;
                break;
            case 25:
                value = 20;
                break;
            case 27:
                value = 250;
                break;
            default:
                value = 0;
                break;
        }
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(getValueXY(value, pix, offset) + offset);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLabels(false);
    }


    /**
     * Random value in [0.5, 1.5).
     */
    static float getValueX() {
        return (float) Math.random() + 0.5f;
    }

    /**
     * Holds a separate copy of setParameterMinMax's per-type table, so a change to one table is
     * not seen by the other.
     */
    static float getValueY(int tip, float rotate) {
        float dstNum = 50;
        switch (tip) {
            case 0:
                dstNum = 300;
                break;
            case 1:
            case 9:
            case 24:
            case 26:
            case 29:
                dstNum = 100;
                break;
            case 2:
                dstNum = 350;
                break;
            case 3:
            case 11:
            case 15:
            case 28:
                dstNum = 200;
                break;
            case 4:
                dstNum = 650;
                break;
            case 5:
                dstNum = 25;
                break;
            case 6:
                dstNum = 120;
                break;
            case 7:
                dstNum = 65;
                break;
            case 8:
                dstNum = 60;
                break;
            case 10:
                dstNum = 12;
                break;
            case 12:
                dstNum = 8.5f;
                break;
            case 13:
            case 17:
                break;
            case 14:
                dstNum = 8;
                break;
            case 16:
                dstNum = 10;
                break;
            case 18:
                dstNum = 110000;
                break;
            case 19:
                dstNum = 1500;
                break;
            case 20:
                dstNum = 9;
                break;
            case 21:
                dstNum = 175;
                break;
            case 22:
                dstNum = 16;
                break;
            case 23:
                dstNum = 140;
                break;
            case 25:
                dstNum = 20;
                break;
            case 27:
                dstNum = 250;
                break;
            default:
                dstNum = 0;
                break;
        }

        // The random factor lies in [0.15, 0.25); type 0 with rotate 1 gives 45 up to 75.
        return dstNum * ((float) Math.random() / 10 + 0.15f) * rotate;
    }


    /**
     * Zero stays 0 instead of moving to offSetValue; other values scale linearly, e.g. 100 with
     * pix 2 and offset 5 gives 205.
     */
    static float getValueXY(float valueY, float pix, float offSetValue) {
        return valueY == 0 ? 0 : valueY * pix + offSetValue;
    }

}
