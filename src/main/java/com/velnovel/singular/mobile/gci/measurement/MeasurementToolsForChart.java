/*
 * Sets up and refreshes sweep-style line charts. initialChart builds a 300-slot chart with two
 * data sets in different colors. The update methods refill those sets on each call from an entry
 * list up to a pointer index: the current 300-entry block goes into one set, and the rest of the
 * previous block stays in the other, past a 30-slot gap. Blocks alternate between the two sets.
 * The update and clear methods reach data sets 0 and 1 directly, so initialChart must run first,
 * and none of them asks the chart to redraw.
 */
package com.velnovel.singular.mobile.gci.measurement;

import android.content.Context;
import android.graphics.Color;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.gci.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

public class MeasurementToolsForChart {

    private static final String TAG = "MeasurementToolsForChart";
    private static final int DEFAULT_LINE_COLOR = 0x44BBA6;
    private static final float DEFAULT_LINE_WIDTH = 1.2f;

    /**
     * 刷新折線集的資料± 1.不要用RemoveFirst
     * @param chart
     * @param temYVals
     * @param currentIndex
     */
    static boolean updateLineData(LineChart chart, ArrayList<Entry> temYVals, int currentIndex,boolean isAppend) {


        // Requires currentIndex + 1 to be a valid index, e.g. with 10 entries the largest accepted
        // value is 8; otherwise the method logs and returns false before clearing anything.
        if(currentIndex> (temYVals.size())-2){
            Loglog.e(TAG, "refresh chart pointerIndex > (temYVals.size())-2" );
            return false;
        }
        // Counts indices 0 through currentIndex + 1.
        int numberOfValuesWanted = currentIndex+2;


        ((LineDataSet) chart.getLineData().getDataSetByIndex(0)).getYVals().clear();
        ((LineDataSet) chart.getLineData().getDataSetByIndex(1)).getYVals().clear();

        //切換的時間點
        int splitIndex = 0;
        // A currentIndex of -2 or lower leaves both sets empty.
        if (numberOfValuesWanted > 0) {
            if (numberOfValuesWanted < 300) {
                for (int i = 0; i < numberOfValuesWanted; i++) {
                    chart.getLineData().getDataSetByIndex(0).addEntry(temYVals.get(i));
                }

            } else {
                // A whole block k, counting from 0, is drawn in set k % 2. For example, n 600 puts
                // entries 300 to 599 into set 1, and n 300 puts entries 0 to 299 into set 0;
                // currentIndex - 298 equals n - 300.
                if (numberOfValuesWanted % 300 == 0) {
                    if (((numberOfValuesWanted / 300) % 2) == 0) {
                        splitIndex = 1;
                    }
                    for (int i = currentIndex - 298; i < (numberOfValuesWanted); i++) {
                        chart.getLineData().getDataSetByIndex(splitIndex).addEntry(temYVals.get(i));
                    }
                    ((LineDataSet) chart.getLineData().getDataSetByIndex(Math.abs(splitIndex - 1))).getYVals().clear();
                } else {
                    // A partial block picks its set by the parity of n / 300; n 450 lies in block
                    // 1, so entries 300 to 449 go to set 1.
                    if (((numberOfValuesWanted / 300) % 2) != 0) {
                        splitIndex = 1;
                    }
                    int currentData = ((numberOfValuesWanted / 300)) * 300;
                    for (int i = currentData; i < (currentData + numberOfValuesWanted % 300); i++) {


                        chart.getLineData().getDataSetByIndex(splitIndex).addEntry(temYVals.get(i));
                    }
                    // The position moves back one block (150 for n 450), and the old block is
                    // redrawn from 30 past it to its end, 180 to 299, in the other set. With
                    // entries carrying x = index % 300, as initHistoryData makes them, slots 150
                    // to 179 stay empty between new and old points. When the current block holds
                    // 270 or more points, e.g. n 580, no old points remain.
                    int reverseData = ((numberOfValuesWanted / 300) - 1) * 300 + (numberOfValuesWanted % 300);
                    if (((reverseData + 30) <= (currentData - 1))) {
                        for (int i = ((numberOfValuesWanted / 300) - 1) * 300 + (numberOfValuesWanted % 300) + 30; i <= (currentData - 1); i++) {
                            chart.getLineData().getDataSetByIndex(Math.abs(splitIndex - 1)).addEntry(temYVals.get(i));

                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 初始化默認顏色的chart
     *
     * @param mContext
     * @param chart
     */
    static void initialChart(Context mContext, LineChart chart) {
        // Set 0 takes the chart_line color resource, set 1 black, and the line width is 1.2.
        initialChart(mContext, chart, mContext.getResources().getColor(R.color.chart_line), Color.BLACK, DEFAULT_LINE_WIDTH);
    }


    /**
     * 初始化chart外觀，後續操作只作資料刷新
     *
     * @param mContext
     * @param chart
     */
    static void initialChart(Context mContext, LineChart chart, int waveColor, int wave2Color, float waveWidth) {
        // Highlighting, touch, drag and zoom are all off, so the chart changes only through the
        // update methods.
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);   // Hide the legend
        chart.setHighlightEnabled(false);


        //触摸
        chart.setTouchEnabled(false);

        //拖拽
        chart.setDragEnabled(false);// 是否可以拖拽


        //縮放
        chart.setScaleEnabled(false);
        //x比
        chart.setScaleXEnabled(false);
        //y比
        chart.setScaleYEnabled(false);
        //同比例放大(x,y)？
        chart.setPinchZoom(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        //hide X Id line
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        //設定X軸位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //設定 X軸刻度
        xAxis.setDrawLabels(false);

        // 設定Y軸
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        // 設定Y軸是否從0開始
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);

        // 設定Description
        chart.setDescription("");
        // 設定Data
        ArrayList<String> xVals = new ArrayList<String>();
        // These 300 labels fix the chart at 300 slots, the block size the update methods use and
        // the wrap initHistoryData applies to x.
        for (int i = 0; i < 300; i++) {
            xVals.add(i + "");
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // Set 0 draws in waveColor and set 1 in wave2Color, so successive blocks alternate color;
        // both draw plain lines without circles or value text.
        LineDataSet dataSet = new LineDataSet(yVals, "");
        dataSet.disableDashedLine();           // Line is solid line
        dataSet.setColor(waveColor);
        dataSet.setLineWidth(waveWidth);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawValues(false);

        LineDataSet dataSet2 = new LineDataSet(yVals1, "");
        dataSet2.disableDashedLine();           // Line is solid line
        dataSet2.setColor(wave2Color);
        dataSet2.setLineWidth(waveWidth);
        dataSet2.setDrawCircles(false);
        dataSet2.setDrawCircleHole(false);
        dataSet2.setDrawValues(false);


        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(dataSet);
        dataSets.add(dataSet2);
        LineData data = new LineData(xVals, dataSets);
        chart.setData(data);


    }


    /**
     * 刷新歷史折線的資料
     *
     * @param chart
     * @param temYVals
     * @param pointerIndex
     */
    static boolean updateHistoryChart(LineChart chart, ArrayList<Entry> temYVals, int pointerIndex) {

        // Runs the same block and gap steps as updateLineData with pointerIndex in place of
        // currentIndex; pointerIndex must be at most size - 2.
        if(pointerIndex> (temYVals.size())-2){
            Loglog.e(TAG, "refresh chart pointerIndex > (temYVals.size())" );
            return false;
        }
        int numberOfValuesWanted = pointerIndex+2;



        ((LineDataSet) chart.getLineData().getDataSetByIndex(0)).getYVals().clear();
        ((LineDataSet) chart.getLineData().getDataSetByIndex(1)).getYVals().clear();

        //切換的時間點
        int splitIndex = 0;
        if (numberOfValuesWanted > 0) {
            if (numberOfValuesWanted < 300) {
                for (int i = 0; i < numberOfValuesWanted; i++) {
                    chart.getLineData().getDataSetByIndex(0).addEntry(temYVals.get(i));
                }

            } else {
                // Full-block case: pointerIndex 598 gives n 600, so entries 300 to 599 are drawn
                // in set 1.
                if (numberOfValuesWanted % 300 == 0) {
                    if (((numberOfValuesWanted / 300) % 2) == 0) {
                        splitIndex = 1;
                    }
                    for (int i = pointerIndex - 298; i < (numberOfValuesWanted); i++) {
                        chart.getLineData().getDataSetByIndex(splitIndex).addEntry(temYVals.get(i));
                    }
                    ((LineDataSet) chart.getLineData().getDataSetByIndex(Math.abs(splitIndex - 1))).getYVals().clear();
                } else {
                    if (((numberOfValuesWanted / 300) % 2) != 0) {
                        splitIndex = 1;
                    }
                    int currentData = ((numberOfValuesWanted / 300)) * 300;
                    for (int i = currentData; i < (currentData + numberOfValuesWanted % 300); i++) {


                        chart.getLineData().getDataSetByIndex(splitIndex).addEntry(temYVals.get(i));
                    }
                    // Partial-block case: pointerIndex 448 gives n 450, so entries 300 to 449 go
                    // to set 1 and entries 180 to 299 to set 0.
                    int reverseData = ((numberOfValuesWanted / 300) - 1) * 300 + (numberOfValuesWanted % 300);
                    if (((reverseData + 30) <= (currentData - 1))) {
                        for (int i = ((numberOfValuesWanted / 300) - 1) * 300 + (numberOfValuesWanted % 300) + 30; i <= (currentData - 1); i++) {
                            chart.getLineData().getDataSetByIndex(Math.abs(splitIndex - 1)).addEntry(temYVals.get(i));

                        }
                    }
                }
            }
        }
        return true;
    }



    /**
     * 清理chart上的波型，不動slot
     * @param lineChart
     */
    static void clearChartValues( LineChart lineChart){
        ((LineDataSet) lineChart.getLineData().getDataSetByIndex(0)).getYVals().clear();
        ((LineDataSet) lineChart.getLineData().getDataSetByIndex(1)).getYVals().clear();
    }



}
