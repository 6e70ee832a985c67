/*
 * Stand-in for MPAndroidChart 2.x's LineChart: holds a LineData and draws each of its lines as a
 * polyline, x from the entry's index over the x label count, y over the left axis range (or the
 * data's range where the axis sets none), upside down for an inverted axis. Touch, zoom, legend, labels and animations are not
 * drawn or handled.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends ViewGroup {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void notifyDataSetChanged() {
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void clearValues() {
        if (data != null) {
            data.clearValues();
        }
        invalidate();
    }

    public void clearAllJobs() {
    }

    public void setNoDataText(String text) {
    }

    public void setDescription(String description) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /** Each line's points in view coordinates, x and y in turn, in entry order. */
    public List<float[]> getLinePoints() {
        List<float[]> lines = new ArrayList<>();
        if (data == null || data.getXValCount() < 2) {
            return lines;
        }
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (axisLeft.hasAxisMinValue()) min = axisLeft.getAxisMinValue();
        if (axisLeft.hasAxisMaxValue()) max = axisLeft.getAxisMaxValue();
        float range = max > min ? max - min : 1f;
        float w = getWidth(), h = getHeight();
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getYVals();
            float[] points = new float[entries.size() * 2];
            for (int i = 0; i < entries.size(); i++) {
                points[2 * i] = w * entries.get(i).getXIndex() / (data.getXValCount() - 1);
                float y = h * (entries.get(i).getVal() - min) / range;
                points[2 * i + 1] = axisLeft.isInverted() ? y : h - y;
            }
            lines.add(points);
        }
        return lines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<float[]> lines = getLinePoints();
        for (int s = 0; s < lines.size(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            float[] p = lines.get(s);
            for (int i = 2; i + 1 < p.length; i += 2) {
                // a sweep that wraps to x index 0 starts a new stroke
                if (p[i] >= p[i - 2]) {
                    canvas.drawLine(p[i - 2], p[i - 1], p[i], p[i + 1], paint);
                }
            }
        }
    }
}
