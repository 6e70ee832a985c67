/*
 * Plots one measured parameter as a line chart of at most 50 points, with a second line for types
 * 2, 3 and 32. Call setParamType first. It picks the data source (the live MeasurementManager when
 * replayType is 10001, otherwise the RecordReplayManager), builds the chart data sets and axis
 * limits, loads the stored entries and then registers for callbacks. Live values arrive through
 * onDataAvailable, which appends to entries and pushes one point. Replay progress arrives through
 * onParamProgressChanged, which either advances one point or rebuilds the window. redrawCount is
 * the shared cursor into entries for what is drawn, and ChartRefresher merges redraw requests sent
 * as message 1001.
 */
package com.velnovel.singular.mobile.sdk.measurement;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velnovel.singular.mobile.sdk.R;
import com.velnovel.singular.mobile.sdk.bean.ParameterByteBean;
import com.velnovel.singular.mobile.sdk.common.utils.Loglog;
import com.velnovel.singular.mobile.sdk.device.DeviceStatus;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.MeasurementData;
import unnamed.MeasurementManager;
import unnamed.ParamChartUtils;
import unnamed.ParamUtils;
import unnamed.RecordReplayManager;

public class ParamLineChartView extends LinearLayout implements View.OnClickListener, IMeasurementListener, IRecordReplayListener {

    private LinearLayout chartLayout;
    private LineChart chart;
    private ProgressBar progressBar;
    private MeasurementManager dataManager;
    private RecordReplayManager replayManager;
    private LineData lineData;
    /**
     * Full history of the first line's points, filled from the manager's beans and from live
     * callbacks; each entry's x is its position modulo 50.
     */
    private ArrayList<Entry> entries;
    /**
     * History for the second line; it is filled only for the dual-line types checked by
     * isDualLine.
     */
    private ArrayList<Entry> entries1;
    private ArrayList<Entry> displayedEntries;
    private ArrayList<Entry> displayedEntries1;
    private LineDataSet lineDataSet;
    private LineDataSet lineDataSet1;
    /**
     * Stays -1 until setParamType runs; type 32 is stored here as 2.
     */
    private int parameterType = -1;
    private int lineColor;
    private int lineColor1;
    private float lineWidth;
    /**
     * 10001 selects the live measurement source; any other value selects record replay.
     */
    private int replayType = 10001;
    private float scale;
    private float limit;
    /**
     * Count of entries already shown, and so the index in entries of the next point to draw; 0
     * means nothing has been drawn yet.
     */
    private int redrawCount = 0;
    /**
     * Copied from the y axis after setAxisLimitLines applies the type's limits.
     */
    private float axisMinimum;
    private float axisMaximum;
    /**
     * Built during field initialisation, so it uses the looper of the thread that constructs the
     * view, normally the UI thread.
     */
    private ChartRefresher chartRefresher = new ChartRefresher(this);

    public ParamLineChartView(Context context) {
        super(context);
        initView(context);
    }

    public ParamLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ParamLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    public void onClick(View v) {
        // Only reacts to taps on the inflated chart layout, and only logs them.
        if (chartLayout != null && chartLayout.getId() == v.getId()) {
            Loglog.i("", "mChartLay onClick");

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters from both managers so that neither can call back into a view that is no
        // longer attached.
        release();
    }

    private void initView(Context context) {
        // These defaults apply only if setLineColor or setLineWidth are not called before
        // setParamType, which reads them.
        lineColor = Color.BLACK;
        lineColor1 = Color.BLUE;
        lineWidth = 1f;

        View view = View.inflate(context, R.layout.param_line_chart, this);
        chartLayout = (LinearLayout) view.findViewById(R.id.param_detail_chart_lay);
        chartLayout.setOnClickListener(this);
        chart = (LineChart) findViewById(R.id.param_detail_line_chart);
        // An empty no-data text leaves the chart blank until the first points arrive.
        chart.setNoDataText("");

        progressBar = (ProgressBar) view.findViewById(R.id.param_detail_progress_bar);
        hideProgress(progressBar);
    }

    /**
     * Takes effect only for data sets built later, so it must be called before setParamType.
     */
    public void setLineColor(int color, int color1) {
        lineColor = color;
        lineColor1 = color1;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /**
     * The order matters: the managers and lists must exist before setupChart creates the data
     * sets, which updateEntries and rebuildChart then write into. The listener is added last, so
     * no callback can arrive before the lists exist.
     */
    public void setParamType(Context context, int type, int replayType) {
        Loglog.i("ParamLineChartView", "Type:" + type);
        // Type 32 is shown with type 2's axis and, because isDualLine also accepts 2, still gets
        // two lines.
        if (type == 32) {
            parameterType = 2;
        } else {
            parameterType = type;
        }
        scale = ParamChartUtils.getScale();
        limit = ParamChartUtils.getLimit(parameterType, scale);

        this.replayType = replayType;
        dataManager = MeasurementManager.getInstance(context);
        replayManager = RecordReplayManager.getInstance(context);
        entries = new ArrayList<>();
        entries1 = new ArrayList<>();
        displayedEntries = new ArrayList<>();
        displayedEntries1 = new ArrayList<>();
        ParamUtils.initChart(getContext(), chart, lineColor, lineColor1, lineWidth);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setEnabled(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        setupChart();
        setAxisLimitLines(yAxis);
        updateEntries();
        // Only live mode shows the progress bar; replay mode draws the current replay position at
        // once.
        if (this.replayType == 10001) {
            showProgress(progressBar);
        } else {
            // Replay progress is counted in units of 64 per point. For example, progress 6400
            // gives redrawCount 100, so rebuildChart shows entries 50 to 99.
            redrawCount = replayManager.getProgress() / 64;
            rebuildChart();
            refreshChart();
        }

        if (replayType == 10001) {
            dataManager.addListener(this);
        } else {
            replayManager.addListener(this);
        }
    }

    /**
     * Reads the beans from whichever manager replayType selects. Types missing from the switch,
     * such as -1, 30 or 31, add nothing, so entries stays empty.
     */
    private void updateEntries() {
        ArrayList<ParameterByteBean> pList;
        if (replayType == 10001) {
            pList = dataManager.getParameterBeans();
        } else {
            pList = replayManager.getParameterBeans();
        }
        switch (parameterType) {
            case 0:
            case 1:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
            case 13:
            case 16:
            case 19:
            case 21:
            case 23:
            case 26:
            case 27:
            case 29:
                ParamChartUtils.fillDualEntries(entries, entries1, pList, parameterType, scale, limit);
                break;
            case 2:
            case 3:
                // Types 2 and 3 both load type 2 and then type 3 into the same two lists, so both
                // cases draw the same pair of lines.
                ParamChartUtils.fillDualEntries(entries, entries1, pList, 2, scale, limit);
                ParamChartUtils.fillDualEntries(entries, entries1, pList, 3, scale, limit);
                break;
            case 32:
                ParamChartUtils.fillDualEntries(entries, entries1, pList, 2, scale, limit);
                ParamChartUtils.fillDualEntries(entries, entries1, pList, 3, scale, limit);
                break;
            case 5:
            case 8:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
            case 18:
            case 20:
            case 22:
            case 24:
            case 25:
            case 28:
                // Single-line types fill only entries, and entries1 stays empty.
                ParamChartUtils.fillEntries(entries, pList, parameterType, scale, limit);
                break;
            default:
                break;
        }

        // Only a view that has drawn nothing yet shows the last 50 loaded entries at once.
        // redrawCount then equals the number of entries loaded.
        if (redrawCount == 0) {
            // For example, with 120 entries loaded, redrawCount becomes 120 and rebuildChart draws
            // entries 70 to 119 at x 0 to 49.
            redrawCount = entries.size();
            rebuildChart();
            chart.notifyDataSetChanged();
            chart.invalidate();
        }

    }

    /**
     * The 50 x labels "0" to "49" fix the window width. Data set 1 exists only for dual-line
     * types, so every access to index 1 elsewhere is guarded by isDualLine.
     */
    private void setupChart() {
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        for (int count = 0; count < 50; count++) {
            xAxisValues.add(count + "");
        }
        // A new list replaces the one set up in setParamType; pushEntry later reads this list as
        // the current window.
        displayedEntries = new ArrayList<>();
        lineDataSet = new LineDataSet(displayedEntries, "");
        lineDataSet.disableDashedLine();
        lineDataSet.setColor(lineColor);
        lineDataSet.setLineWidth(lineWidth);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);

        dataSets.add(lineDataSet);

        if (isDualLine()) {
            displayedEntries1 = new ArrayList<>();
            lineDataSet1 = new LineDataSet(displayedEntries1, "");
            lineDataSet1.disableDashedLine();
            lineDataSet1.setColor(lineColor1);
            lineDataSet1.setLineWidth(lineWidth);
            lineDataSet1.setDrawCircles(false);
            lineDataSet1.setDrawValues(false);

            dataSets.add(lineDataSet1);
        }

        lineData = new LineData(xAxisValues, dataSets);
        chart.setData(lineData);
    }


    /**
     * Types 2, 3 and 32 all use type 2's limits, so both lines share one scale. Any type not
     * listed leaves the axis as ParamUtils.initChart configured it.
     */
    private void setAxisLimitLines(YAxis yAxis) {

        switch (parameterType) {
            case 0:
            case 1:
            case 4:
                ParamChartUtils.setAxisLimits(yAxis, parameterType, scale, limit);
                break;
            case 2:
            case 3:
                ParamChartUtils.setAxisLimits(yAxis, 2, scale, limit);
                break;
            case 32:
                ParamChartUtils.setAxisLimits(yAxis, 2, scale, limit);
                break;
            case 6:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                ParamChartUtils.setAxisLimits(yAxis, parameterType, scale, limit);

                break;
        }
        axisMinimum = yAxis.getAxisMinValue();
        axisMaximum = yAxis.getAxisMaxValue();
    }

    private void showProgress(ProgressBar progressBar) {
        // Visibility is changed only when it differs, which avoids a redundant change.
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    private void hideProgress(ProgressBar progressBar) {
        if (progressBar.getVisibility() != GONE) {
            progressBar.setVisibility(GONE);

        }
    }

    /**
     * Draws entries.get(redrawCount) if a point is waiting, and does nothing if every entry is
     * already drawn. Below 50 drawn points the stored entry is appended at its own x, which equals
     * its index. After that the window scrolls. Each call adds one point, advances redrawCount and
     * posts a redraw.
     */
    private void pushEntry() {
        if (lineData != null && displayedEntries != null) {
            if (entries.size() <= redrawCount)
                return;
            if (redrawCount < 50) {
                if (isDualLine()) {
                    chart.getLineData().getDataSetByIndex(1).addEntry(entries1.get(redrawCount));
                }
                chart.getLineData().getDataSetByIndex(0).addEntry(entries.get(redrawCount));

            } else {
                // Shift the 50-point window left by one and put the newest value at the last slot
                lineData.removeEntry(0, 0);
                // Inserting at list index 49 needs at least 49 points left after the first one is
                // removed. For example, at redrawCount 60 the old x 1 to 49 become 0 to 48 and
                // entries.get(60) is placed at x 49.
                ArrayList<Entry> displayEntries = new ArrayList<>();
                displayEntries.addAll(displayedEntries);
                chart.getLineData().getDataSetByIndex(0).clear();

                for (int index = 0; index < displayEntries.size(); index++) {
                    chart.getLineData().getDataSetByIndex(0).addEntry(new Entry(displayEntries.get(index).getVal(), displayEntries.get(index).getXIndex() - 1));
                }
                displayEntries.clear();
                ((LineDataSet) chart.getLineData().getDataSetByIndex(0)).getYVals().add(49, new Entry(entries.get(redrawCount).getVal(), 49));


                if (isDualLine()) {
                    lineData.removeEntry(0, 1);
                    ArrayList<Entry> displayEntries1 = new ArrayList<>();
                    displayEntries1.addAll(displayedEntries1);
                    chart.getLineData().getDataSetByIndex(1).clear();
                    int index;
                    for (index = 0; index < displayEntries1.size(); index++) {
                        chart.getLineData().getDataSetByIndex(1).addEntry(new Entry(displayEntries1.get(index).getVal(), displayEntries1.get(index).getXIndex() - 1));
                    }
                    displayEntries1.clear();

                    ((LineDataSet) chart.getLineData().getDataSetByIndex(1)).getYVals().add(49, new Entry(entries1.get(redrawCount).getVal(), 49));
                }
            }
            // The increment comes after the draw, so redrawCount again names the next entry to
            // show.
            redrawCount++;
            // Sent through the handler so a burst of points merges into one redraw.
            chartRefresher.sendEmptyMessage(1001);
        }
    }

    /**
     * Cancels pending redraws and empties and drops the chart data, so a later callback or message
     * has nothing left to draw.
     */
    public void release() {
        Loglog.i("ViewDestroy", "ParamLineChartView");
        if (dataManager != null) {
            dataManager.removeListener(this);
        }
        if (replayManager != null) {
            replayManager.removeListener(this);
        }
        // Removing pending 1001 messages before chart is set to null keeps ChartRefresher from
        // reaching a released chart.
        chartRefresher.removeMessages(1001);
        redrawCount = 0;
        if (entries != null) {
            entries.clear();
        }
        if (displayedEntries != null) {
            displayedEntries.clear();
        }
        if (lineDataSet != null) {
            lineDataSet.clear();
            lineDataSet = null;
        }
        if (lineDataSet1 != null) {
            lineDataSet1.clear();
            lineDataSet1 = null;
        }

        if (lineData != null) {
            lineData.clearValues();
            lineData = null;
        }

        entries = null;
        displayedEntries = null;
        if (chart != null && chart.getLineData() != null) {
            if (chart.getLineData().getDataSets() != null)
                chart.getLineData().getDataSets().clear();
            chart.getLineData().clearValues();
        }
        if (chart != null) {
            chart.notifyDataSetChanged();
            chart = null;
        }

    }

    @Override
    public void onMeasurementInterrupted(int errorCode) {

    }

    @Override
    public void onConnectionStatusChanged(int status) {

    }

    @Override
    public void onDeviceStatusChanged(DeviceStatus status) {

    }

    /**
     * dataLength is used as an index into getRecords(). Only types 0 to 29 are plotted; 32 passes
     * because it is stored as 2.
     */
    @Override
    public void onDataAvailable(int dataLength) {
        MeasurementData data = dataManager.getRecords()[dataLength];
        if (parameterType < 0 || parameterType > 29)
            return;
        if (isDualLine()) {
            float data1 = ParamUtils.parseValue(data);
            float data2 = ParamUtils.parseValue(data);
            // A parsed value of exactly 0 is dropped, while a negative value is kept and clamped
            // to 0. So -3 is plotted as 0, but 0 is never plotted.
            if (data1 == 0 || data2 == 0)
                return;
            if (data1 < 0) {
                data1 = 0;
            }
            if (data2 < 0) {
                data2 = 0;
            }
            // The x index is the list size before adding, modulo 50. For example, the 53rd value,
            // added when the size is 52, gets x 2.
            entries.add(new Entry(ParamChartUtils.scaleValue(data1, scale, limit), entries.size() % 50));
            entries1.add(new Entry(ParamChartUtils.scaleValue(data2, scale, limit), entries1.size() % 50));
        } else {
            float data1 = ParamUtils.parseValue(data);
            if (data1 == 0)
                return;
            if (data1 < 0) {
                data1 = 0;
            }
            entries.add(new Entry(ParamChartUtils.scaleValue(data1, scale, limit), entries.size() % 50));
        }
        pushEntry();
    }

    @Override
    public void onWaveProgressChanged(int index) {

    }

    @Override
    public void onMeasurementFinished() {

    }

    /**
     * When index is exactly the next step, the window scrolls by one. Any other index, such as a
     * backward seek or a skipped step, rebuilds from the first index entries. For example, with
     * redrawCount 70, index 71 advances, while index 40 redraws entries 0 to 39.
     */
    @Override
    public void onParamProgressChanged(int index) {
        if (index == redrawCount + 1) {
            advanceChart();
        } else {
            redrawCount = index;
            rebuildChart();
        }

        chartRefresher.sendEmptyMessage(1001);
    }

    /**
     * Works like pushEntry, but when no entry is waiting it cancels all pending handler messages
     * and resets redrawCount to 0. The caller posts the redraw.
     */
    private void advanceChart() {
        if (lineData == null || displayedEntries == null || entries.size() <= redrawCount) {
            chartRefresher.removeCallbacksAndMessages(null);
            redrawCount = 0;
            return;
        }

        if (redrawCount < 50) {
            if (isDualLine()) {
                chart.getLineData().getDataSetByIndex(1).addEntry(entries1.get(redrawCount));
            }
            chart.getLineData().getDataSetByIndex(0).addEntry(entries.get(redrawCount));

        } else {
            lineData.removeEntry(0, 0);
            ArrayList<Entry> displayEntries = new ArrayList<>();
            // The first line's window is read back from the data set's own y values rather than
            // from displayedEntries.
            displayEntries.addAll(((LineDataSet) chart.getLineData().getDataSetByIndex(0)).getYVals());
            chart.getLineData().getDataSetByIndex(0).clear();
            int index;
            for (index = 0; index < displayEntries.size(); index++) {
                chart.getLineData().getDataSetByIndex(0).addEntry(new Entry(displayEntries.get(index).getVal(), displayEntries.get(index).getXIndex() - 1));
            }
            // The following insert at index 49 needs 49 remaining points, as in pushEntry.
            displayEntries.clear();

            ((LineDataSet) chart.getLineData().getDataSetByIndex(0)).getYVals().add(49, new Entry(entries.get(redrawCount).getVal(), 49));

            if (isDualLine()) {
                lineData.removeEntry(0, 1);
                ArrayList<Entry> displayEntries1 = new ArrayList<>();
                displayEntries1.addAll(displayedEntries1);
                chart.getLineData().getDataSetByIndex(1).clear();

                for (index = 0; index < displayEntries1.size(); index++) {
                    chart.getLineData().getDataSetByIndex(1).addEntry(new Entry(displayEntries1.get(index).getVal(), displayEntries1.get(index).getXIndex() - 1));
                }
                displayEntries1.clear();
                ((LineDataSet) chart.getLineData().getDataSetByIndex(1)).getYVals().add(49, new Entry(entries1.get(redrawCount).getVal(), 49));
            }
        }
        // A redraw is not posted here, because onParamProgressChanged posts one after this
        // returns.
        redrawCount++;

    }

    /**
     * Redraws the window that ends just before redrawCount. With no entries it only resets the
     * cursor and leaves the chart as it is. entries must hold at least redrawCount points, or
     * get() throws IndexOutOfBoundsException.
     */
    private void rebuildChart() {
        if (entries.size() == 0) {
            redrawCount = 0;
            return;
        }
        chart.getLineData().getDataSetByIndex(0).clear();

        if (isDualLine())
            chart.getLineData().getDataSetByIndex(1).clear();
        // Below 50, the stored entries are reused because their x already equals their index. For
        // example, redrawCount 75 draws entries 25 to 74 as new points at x 0 to 49.
        if (redrawCount < 50) {
            for (int i = 0; i < redrawCount; i++) {
                if (isDualLine()) {
                    chart.getLineData().getDataSetByIndex(1).addEntry(entries1.get(i));
                }
                chart.getLineData().getDataSetByIndex(0).addEntry(entries.get(i));
            }
        } else {
            // Show only the last 50 points, re-indexed from 0
            for (int i = redrawCount - 50, xIndex = 0; i < redrawCount; i++, xIndex++) {
                if (isDualLine()) {
                    chart.getLineData().getDataSetByIndex(1).addEntry(new Entry(entries1.get(i).getVal(), xIndex));
                }
                chart.getLineData().getDataSetByIndex(0).addEntry(new Entry(entries.get(i).getVal(), xIndex));
            }
        }
    }

    private void refreshChart() {
        chart.notifyDataSetChanged();
        // postInvalidate queues the redraw on the UI thread's loop instead of drawing in this
        // call.
        chart.postInvalidate();
    }

    /**
     * Decides whether data set 1 exists and whether entries1 is read.
     */
    private boolean isDualLine() {
        return (parameterType == 32 || parameterType == 2 || parameterType == 3);
    }

    @Override
    public void onRecordReplayStart() {

    }

    @Override
    public void onRecordReplayStop() {

    }

    @Override
    public void onRecordReplayPause() {

    }

    @Override
    public void onUploadFinished(int code, String record) {

    }

    /**
     * Holds the view through a WeakReference so queued messages do not keep a detached view alive.
     */
    static class ChartRefresher extends Handler {
        WeakReference<ParamLineChartView> provider;

        ChartRefresher(ParamLineChartView chartView) {
            provider = new WeakReference<>(chartView);
        }

        @Override
        public void handleMessage(Message msg) {
            ParamLineChartView paramLineChartView = provider.get();
            if (paramLineChartView == null)
                return;
            switch (msg.what) {
                case 1001:
                    paramLineChartView.chart.notifyDataSetChanged();
                    paramLineChartView.chart.invalidate();
                    // Dropping any queued 1001 messages after one redraw turns several quick
                    // requests into a single refresh.
                    removeMessages(1001);
                    break;
            }
        }
    }
}
