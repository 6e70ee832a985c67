/*
 * Renders a static ECG strip made of a fine and coarse grid, per-second time ticks, six stacked
 * lead traces and translucent marker bands. setPlaybackData does the work up front. It clamps each
 * lead's amplitude span, picks a gain that fits the stacked spans into the measured height,
 * computes a baseline per lead, turns the points into Canvas line segments, and sizes this view
 * and six overlay views to the plot width. onDraw only replays the prepared arrays, so traces
 * appear only after setPlaybackData has run on a measured view. The overlay views get click
 * listeners that receive this view and, for the middle four, a lead index.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import heartrate.tools.EcgPoint;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph262ViewStatic extends View {

    protected Context context;

    protected int waveColor = Color.parseColor("#76f112");

    protected int majorGridColor = Color.parseColor("#1b4200");

    protected int minorGridColor = Color.parseColor("#092100");

    protected int backgroundColor = Color.BLACK;

    protected int axisColor = Color.parseColor("#D3D3D3");

    private int lightGrayColor = Color.parseColor("#D3D3D3");

    /**
     * Pixel size of one fine grid cell. setPlaybackData replaces it with its gridSize argument,
     * and every horizontal and vertical scale below is a multiple of it.
     */
    protected float smallGridSize = 10;

    protected float largeGridSize = smallGridSize * 5;

    protected Paint paint = new Paint();

    private int channelCount = 12;

    private int coarseRows;

    private int widthScale = 8;

    /**
     * Width in pixels covered by the grid and traces. It is set from the recording length in
     * setPlaybackData or from setViewWidth; onSizeChanged does not change it.
     */
    private float plotWidth;

    /**
     * Written by onSizeChanged, then overwritten by setPlaybackData with the measured height
     * before the gain and spacing are derived from it.
     */
    private float plotHeight;

    private float gain;

    /**
     * Candidate gains tried by setPlaybackData when no gain is given. The search starts at the
     * second entry, so 1 is the largest automatic choice.
     */
    private float[] gainSteps = new float[]{2, 1, 0.5f, 0.2f};

    /**
     * Converts a raw sample value into fine grid cells at gain 1: a value of 320 spans 10 cells.
     */
    private float amplitudeUnit = 1 / 32f;

    private float sourceWidth;

    private int sampleRate = 25000;

    /**
     * Samples per step, used by fillLeadLine to derive the horizontal spacing between consecutive
     * values.
     */
    private int sampleStep = 8;

    /**
     * Divisor that turns units × paper speed × cell size into pixels. With speed 25 and cell 10,
     * one unit is 0.5 px.
     */
    private float referenceWidth = 500;

    float paperSpeed = 25;

    private int coarseColumns;

    private int fineColumns;

    /**
     * Pixels per horizontal unit, used to place marker bands and by setViewWidth. setPlaybackData
     * recomputes it from the new cell size and paper speed.
     */
    float pixelsPerUnit;

    /**
     * Vertical gap in pixels between stacked lead bands. It is what remains of the height after
     * the scaled spans and the bottom margin are removed.
     */
    private float leadSpacing;

    /**
     * Twelve rows of three values per lead. Index 0 minus index 1 is the amplitude span, and index
     * 2 sizes the segment buffers. Only rows 6 to 11 feed the six drawn traces.
     */
    float[][] leadData;

    /**
     * Segment buffer in Canvas.drawLines layout for the trace of row 6. v2Lines to v6Lines follow
     * rows 7 to 11 in order.
     */
    private float[] v1Lines;

    private float[] v2Lines;

    private float[] v3Lines;

    private float[] v4Lines;

    private float[] v5Lines;

    private float[] v6Lines;

    /**
     * Marker positions copied in by setPlaybackData. Each is multiplied by 16 to get its start in
     * horizontal units.
     */
    List<Integer> markedSegments = new ArrayList<>();

    /**
     * Height in fine cells kept free below the last trace when fitting the gain and spacing.
     */
    private float bottomMargin = 3;

    private float[][] waveData;

    private List<EffectivePackageData> packageList;

    private int spare = 0;

    private float[][] tempData;

    int index = 0;

    float baseStart;

    float lastLeadY;

    int sourceId;

    /**
     * Pixel y of value zero for each trace. A sample v is drawn at baseline − v × amplitudeUnit ×
     * smallGridSize × gain, so larger values appear higher.
     */
    float v1Baseline, v2Baseline, v3Baseline, v4Baseline, v5Baseline, v6Baseline;

    float v1StartX, v2StartX, v3StartX, v4StartX, v5StartX, v6StartX;
    float v1Pad, v2Pad, v3Pad, v4Pad, v5Pad;

    /**
     * Counts floats written into v1Lines, not points. onDraw needs at least 6 floats, which means
     * two kept points.
     */
    private int v1Count;

    private int v2Count;

    private int v3Count;

    private int v4Count;

    private int v5Count;

    private int v6Count;

    /**
     * Parent passed to setPlaybackData. layoutLeadView looks the overlay views up in it, so it
     * must be set first.
     */
    private View hostView;

    private int[] viewIds;

    public Cardiograph262ViewStatic(Context context) {
        super(context);
        // This constructor allocates only the lead table; context, packageList, tempData and
        // pixelsPerUnit stay at their field defaults.
        leadData = new float[channelCount][3];
    }

    public Cardiograph262ViewStatic(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with style 0, which already stores the
        // context.
        this(context, attrs, 0);
        this.context = context;
    }

    public Cardiograph262ViewStatic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        leadData = new float[channelCount][3];
        this.context = context;
        packageList = new ArrayList<>();
        tempData = new float[6][1];
        // Initial horizontal scale: 25 × 10 / 500 = 0.5 px per unit with the default cell size and
        // paper speed.
        pixelsPerUnit = paperSpeed * smallGridSize / referenceWidth;

    }

    public Cardiograph262ViewStatic(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        leadData = new float[channelCount][3];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawColor(backgroundColor);
            // Fine vertical lines cover only plotWidth, while fine horizontal lines run through
            // the measured height. With plotWidth 2500 and cell 10 there are 251 vertical lines.
            fineColumns = (int) (plotWidth / smallGridSize);
            paint.setColor(minorGridColor);
            paint.setStrokeWidth(2.0f);

            for (int colIndex = 0; colIndex <= fineColumns; colIndex++) {
                canvas.drawLine(smallGridSize * colIndex, 0,
                        smallGridSize * colIndex, plotHeight, paint);
            }

            for (int rowIndex = 0; rowIndex <= getMeasuredHeight() / smallGridSize; rowIndex++) {
                canvas.drawLine(0, smallGridSize * rowIndex, plotWidth, smallGridSize * rowIndex,
                        paint);
            }

            // Recomputed here because setPlaybackData may have changed the fine cell size after
            // the field initializer ran; a coarse cell is always five fine cells.
            largeGridSize = smallGridSize * 5;
            paint.setColor(majorGridColor);
            coarseColumns = (int) (plotWidth / largeGridSize);
            for (int colIndex = 0; colIndex <= coarseColumns; colIndex++) {
                canvas.drawLine(largeGridSize * colIndex, 0,
                        largeGridSize * colIndex, plotHeight, paint);
            }

            // Coarse rows follow plotHeight, whereas the fine rows above follow the measured
            // height.
            coarseRows = (int) (plotHeight / largeGridSize);
            for (int rowIndex = 0; rowIndex <= coarseRows; rowIndex++) {
                canvas.drawLine(0, largeGridSize * rowIndex, plotWidth, largeGridSize * rowIndex,
                        paint);
            }

            paint.setColor(Color.parseColor("#1baa00"));
            paint.setTextSize(smallGridSize * 2.2f);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);
            // one labelled tick per second of recording
            float segWidth = smallGridSize * paperSpeed;
            // segWidth is cell size × paper speed, e.g. 10 × 25 = 250 px, so a 2500 px plot gives
            // total 10 and ticks 0 through 10. A plot narrower than one segment gets no ticks.
            int total = (int) (plotWidth / segWidth);
            if (total > 0) {
                for (int timeIndex = 0; timeIndex <= total; timeIndex++) {
                    // The label is drawn in white and the tick in green, so the colour switches
                    // twice per iteration.
                    paint.setColor(Color.WHITE);
                    String text = timeIndex + "秒";
                    canvas.drawText(
                            text,
                            (segWidth * timeIndex + smallGridSize / 2),
                            smallGridSize * 3, paint);
                    paint.setColor(Color.parseColor("#1baa00"));
                    canvas.drawLine(segWidth * timeIndex, 0, segWidth * timeIndex,
                            smallGridSize * 2, paint);

                }
            }

            paint.setColor(waveColor);
            paint.setAntiAlias(true);
            // Subtracting 2 drops the trailing lone point. n kept points fill 4n − 2 floats, and
            // the first 4n − 4 of them are n − 1 whole segments. With three points the count is
            // 10, and 8 floats (two segments) are drawn.
            if (v1Count >= 6) {
                canvas.drawLines(v1Lines, 0, v1Count - 2, paint);
            }
            if (v2Count >= 6) {
                canvas.drawLines(v2Lines, 0, v2Count - 2, paint);
            }
            if (v3Count >= 6) {
                canvas.drawLines(v3Lines, 0, v3Count - 2, paint);
            }
            if (v4Count >= 6) {
                canvas.drawLines(v4Lines, 0, v4Count - 2, paint);
            }
            if (v5Count >= 6) {
                canvas.drawLines(v5Lines, 0, v5Count - 2, paint);
            }
            if (v6Count >= 6) {
                canvas.drawLines(v6Lines, 0, v6Count - 2, paint);
            }
            // Markers are drawn last so their translucent bands lie over the traces.
            drawMarkers(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Only the height is kept, because the width is driven by the data rather than by layout.
        this.plotHeight = height;
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    public final void setPlaybackData(List<EffectivePointData> dataList, List<Integer> markers,
                                      View parent, float totalWidthUnits, float[][] samples,
                                      int[] viewIds, int sourceId, float paperSpeed, float gainFactor,
                                      float gridSize) {
        // The cell size must be set before any width or height below is derived from it.
        smallGridSize = gridSize;
        hostView = parent;
        sourceWidth = totalWidthUnits;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Example: 5000 units at speed 25 and cell 10 give ceil(5000 × 25 × 10 / 500) = 2500 px.
        // This value is both the plot width and this view's layout width.
        plotWidth = (float) Math.ceil((totalWidthUnits * paperSpeed) * smallGridSize / referenceWidth);
        layoutParams.width = (int) Math.ceil((totalWidthUnits * paperSpeed) * smallGridSize / referenceWidth);
        setLayoutParams(layoutParams);
        Log.i("Cardiograph", "------width param:" + totalWidthUnits);
        this.paperSpeed = paperSpeed;
        // Copies into the fixed 12 × 3 table. samples with more than 12 rows or more than 3 values
        // per row would overflow it, and rows not supplied keep their earlier values.
        for (int i = 0; i < samples.length; i++) {
            for (int k = 0; k < samples[i].length; k++) {
                leadData[i][k] = samples[i][k];
            }
        }
        // clamp each lead's amplitude range into a drawable span
        for (int i = 0; i < leadData.length; i++) {

            // In fine cells the span is raw span / 32. Above 20 cells it becomes exactly 640 raw;
            // below 5 cells it becomes exactly 160 raw. So 800 raw (25 cells) is cut to 640, and
            // 96 raw (3 cells) is raised to 160. Index 1 stays and index 0 moves.
            if ((leadData[i][0] - leadData[i][1]) * amplitudeUnit > 20) {
                leadData[i][0] = leadData[i][1] + 2f / amplitudeUnit * 10;
            } else if ((leadData[i][0] - leadData[i][1]) * amplitudeUnit < 5) {
                leadData[i][0] = leadData[i][1] + 0.5f / amplitudeUnit * 10;
            }
        }

        // Uses the measured height, so this method must run after the view has been measured;
        // before that the height is 0.
        plotHeight = getMeasuredHeight();
        float sum = 0;
        // sum totals the clamped spans of rows 6 to 11 in fine cells, so it lies between 30 and
        // 120.
        for (int i = 0; i < leadData.length; i++) {
            if (i >= 6) {
                sum += (leadData[i][0] - leadData[i][1]) * amplitudeUnit;
            }
        }
        // A gainFactor of 0 asks for automatic fitting. With 900 px height and cell 10, 90 − 3 =
        // 87 cells are free, so a sum of 60 keeps gain 1 and a sum of 120 needs 0.5. If no
        // candidate fits, gain keeps its previous value.
        if (gainFactor == 0) {
            for (int i = 1; i < gainSteps.length; i++) {
                float factor = gainSteps[i];
                if (sum * factor <= plotHeight / smallGridSize - bottomMargin) {
                    gain = factor;
                    break;
                } else {
                    Log.i("Cardiograph", "impropriate scale");
                }
            }
        } else {
            gain = gainFactor;
        }

        // After this step gain is never below 0.5, whether chosen or passed in, so a 0.2 result is
        // raised to 0.5.
        if (gain < 0.5f) {
            gain = 0.5f;
        }

        // The height left after the scaled spans and bottom margin is split into seven gaps: (900
        // − 60 × 1 × 10 − 30) / 7 ≈ 38.6 px.
        leadSpacing = (plotHeight - sum * gain * smallGridSize - smallGridSize * bottomMargin) / 7;

        baseStart = 0;
        // Places row 6's upper value exactly one gap below the top edge.
        v1Baseline = leadSpacing + leadData[6][0] * smallGridSize * amplitudeUnit * gain;
        v1StartX = 0;
        v1Pad = 0;

        // Each next baseline puts the next row's upper value one gap below the previous row's
        // lower value, so the bands stack without overlapping.
        v2Baseline = v1Baseline + leadSpacing + (leadData[7][0] - leadData[6][1]) * smallGridSize * amplitudeUnit * gain;
        v2StartX = 0;
        v2Pad = 0;

        v3Baseline = v2Baseline + leadSpacing + (leadData[8][0] - leadData[7][1]) * smallGridSize * amplitudeUnit * gain;
        v3StartX = 0;
        v3Pad = 0;

        v4Baseline = v3Baseline + leadSpacing + (leadData[9][0] - leadData[8][1]) * smallGridSize * amplitudeUnit * gain;
        v4StartX = 0;
        v4Pad = 0;

        v5Baseline = v4Baseline + leadSpacing + (leadData[10][0] - leadData[9][1]) * smallGridSize * amplitudeUnit * gain;
        v5StartX = 0;
        v5Pad = 0;

        v6Baseline = v5Baseline + leadSpacing + (leadData[11][0] - leadData[10][1]) * smallGridSize * amplitudeUnit * gain;

        v6StartX = 0;

        lastLeadY = v6Baseline - leadData[11][1] / 320f * 10 * smallGridSize * gain;

        // Each buffer holds 4 × (ceil(index 2) + 50) floats, which is room for index 2 plus 50
        // kept points. Counts are reset so a repeated call starts from empty.
        v1Count = 0;
        v1Lines = null;
        v1Lines = new float[(((int) Math.ceil(leadData[6][2]) + 50) << 2)];
        v2Count = 0;
        v2Lines = null;
        v2Lines = new float[(((int) Math.ceil(leadData[7][2]) + 50) << 2)];
        v3Count = 0;
        v3Lines = null;
        v3Lines = new float[(((int) Math.ceil(leadData[8][2]) + 50) << 2)];
        v4Count = 0;
        v4Lines = null;
        v4Lines = new float[(((int) Math.ceil(leadData[9][2]) + 50) << 2)];
        v5Count = 0;
        v5Lines = null;
        v5Lines = new float[(((int) Math.ceil(leadData[10][2]) + 50) << 2)];
        v6Count = 0;
        v6Lines = null;
        v6Lines = new float[(((int) Math.ceil(leadData[11][2]) + 50) << 2)];

        // Each data item appends its points to all six traces after those of earlier items, so
        // each trace joins across items. Points of kind −1 are skipped, and the trace bridges them
        // with a straight segment.
        for (int k = 0; k < dataList.size(); k++) {
            EffectivePointData linkData = dataList.get(k);
            List<EcgPoint> points = linkData.getV1GuideData();
            for (int i = 0; i < points.size(); i++) {
                EcgPoint point = points.get(i);
                if (point.getKind() == -1) {
                    continue;
                }
                // The first kept point writes only its x and y. Every later point writes its x and
                // y twice, ending the previous segment and starting the next. Point x is used
                // directly as a pixel position.
                if (v1Count == 0) {
                    v1Lines[v1Count] = point.getX();
                    v1Lines[v1Count + 1] = v1Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v1Count += 2;
                } else {
                    v1Lines[v1Count] = point.getX();
                    v1Lines[v1Count + 1] = v1Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v1Lines[v1Count + 2] = point.getX();
                    v1Lines[v1Count + 3] = v1Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v1Count += 4;
                }
            }

            points = linkData.getV2GuideData();
            for (int i = 0; i < points.size(); i++) {
                EcgPoint point = points.get(i);
                if (point.getKind() == -1) {
                    continue;
                }
                if (v2Count == 0) {
                    v2Lines[v2Count] = point.getX();
                    v2Lines[v2Count + 1] = v2Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v2Count += 2;
                } else {
                    v2Lines[v2Count] = point.getX();
                    v2Lines[v2Count + 1] = v2Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v2Lines[v2Count + 2] = point.getX();
                    v2Lines[v2Count + 3] = v2Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v2Count += 4;
                }
            }

            points = linkData.getV3GuideData();
            for (int i = 0; i < points.size(); i++) {
                EcgPoint point = points.get(i);
                if (point.getKind() == -1) {
                    continue;
                }
                if (v3Count == 0) {
                    v3Lines[v3Count] = point.getX();
                    v3Lines[v3Count + 1] = v3Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v3Count += 2;
                } else {
                    v3Lines[v3Count] = point.getX();
                    v3Lines[v3Count + 1] = v3Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v3Lines[v3Count + 2] = point.getX();
                    v3Lines[v3Count + 3] = v3Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v3Count += 4;
                }
            }

            points = linkData.getV4GuideData();
            for (int i = 0; i < points.size(); i++) {
                EcgPoint point = points.get(i);
                if (point.getKind() == -1) {
                    continue;
                }
                if (v4Count == 0) {
                    v4Lines[v4Count] = point.getX();
                    v4Lines[v4Count + 1] = v4Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v4Count += 2;
                } else {
                    v4Lines[v4Count] = point.getX();
                    v4Lines[v4Count + 1] = v4Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v4Lines[v4Count + 2] = point.getX();
                    v4Lines[v4Count + 3] = v4Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v4Count += 4;
                }
            }

            points = linkData.getV5GuideData();
            for (int i = 0; i < points.size(); i++) {
                EcgPoint point = points.get(i);
                if (point.getKind() == -1) {
                    continue;
                }
                if (v5Count == 0) {
                    v5Lines[v5Count] = point.getX();
                    v5Lines[v5Count + 1] = v5Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v5Count += 2;
                } else {
                    v5Lines[v5Count] = point.getX();
                    v5Lines[v5Count + 1] = v5Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v5Lines[v5Count + 2] = point.getX();
                    v5Lines[v5Count + 3] = v5Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v5Count += 4;
                }
            }

            points = linkData.getV6GuideData();
            for (int i = 0; i < points.size(); i++) {
                EcgPoint point = points.get(i);
                if (point.getKind() == -1) {
                    continue;
                }
                if (v6Count == 0) {
                    v6Lines[v6Count] = point.getX();
                    v6Lines[v6Count + 1] = v6Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v6Count += 2;
                } else {
                    v6Lines[v6Count] = point.getX();
                    v6Lines[v6Count + 1] = v6Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v6Lines[v6Count + 2] = point.getX();
                    v6Lines[v6Count + 3] = v6Baseline - point.getY() * amplitudeUnit * smallGridSize * gain;
                    v6Count += 4;
                }
            }
        }
        this.sourceId = sourceId;
        this.viewIds = viewIds;
        // viewIds needs at least six entries, each present in parent. The first overlay reaches
        // from the top down to half a gap below row 6's lower value.
        View v = parent.findViewById(viewIds[0]);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = (int) Math.ceil(plotWidth);
        params.height = (int) (v1Baseline + leadSpacing / 2 - leadData[6][1] * amplitudeUnit * smallGridSize * gain);
        v.setLayoutParams(params);
        v.setOnClickListener(new Cardiograph262SignalSixEnlargeClickListener(this));

        // Overlays two to five each get one gap plus their row's scaled span, with listeners bound
        // to rows 7 to 10.
        layoutLeadView(viewIds[1], 7, gain);
        layoutLeadView(viewIds[2], 8, gain);
        layoutLeadView(viewIds[3], 9, gain);
        layoutLeadView(viewIds[4], 10, gain);

        // The last overlay gets one and a half gaps plus row 11's scaled span, covering the rest
        // of the stacked height.
        v = parent.findViewById(viewIds[5]);
        params = v.getLayoutParams();
        params.width = (int) Math.ceil(plotWidth);
        params.height = (int) (leadSpacing * 3 / 2 + (leadData[11][0] - leadData[11][1]) * amplitudeUnit * smallGridSize * gain);
        v.setLayoutParams(params);
        v.setOnClickListener(new Cardiograph262SignalElevenEnlargeClickListener(this));

        // The new markers replace the previous set rather than adding to it.
        markedSegments.clear();
        markedSegments.addAll(markers);
        // invalidate comes only after all buffers, sizes and scales are ready, so the next onDraw
        // sees them together.
        pixelsPerUnit = smallGridSize * paperSpeed / referenceWidth;
        invalidate();
    }

    private void setViewWidth(int delta) {
        // Sets the width from a unit count. At 0.5 px per unit, widthScale 8 and delta 100, the
        // width is 400 px. The trace buffers are left as they are.
        plotWidth = pixelsPerUnit * delta * widthScale;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) Math.ceil(plotWidth);
        setLayoutParams(params);
    }

    private void getLinesArrayFromDataSource() {
        // Refills all six buffers from waveData rows 6 to 11, each starting at its trace's stored
        // x. waveData must be assigned before this runs.
        fillLeadLine(v1Lines, 6, gain, v1Baseline, v1StartX);
        fillLeadLine(v2Lines, 7, gain, v2Baseline, v2StartX);
        fillLeadLine(v3Lines, 8, gain, v3Baseline, v3StartX);
        fillLeadLine(v4Lines, 9, gain, v4Baseline, v4StartX);
        fillLeadLine(v5Lines, 10, gain, v5Baseline, v5StartX);
        fillLeadLine(v6Lines, 11, gain, v6Baseline, v6StartX);
    }

    // packs consecutive samples as (x0, y0, x1, y1) segments for Canvas.drawLines
    private void fillLeadLine(float[] lines, int leadId, float gainValue, float baseY, float startX) {
        // pixelStep is 25 × 10 × 8 / 500 = 4 px with the defaults. Each adjacent pair of values
        // becomes one full 4-float segment, so a row of n values writes 4(n − 1) floats and lines
        // must be at least that long.
        int step = sampleStep;
        float pixelStep = paperSpeed * smallGridSize * step / referenceWidth;
        int count = 0;
        for (int i = 0; i < waveData[leadId].length - 1; i++) {
            lines[(count << 2)] = startX;
            lines[(count << 2) + 1] = baseY - waveData[leadId][i] * amplitudeUnit * smallGridSize * gainValue;
            startX += pixelStep;
            lines[(count << 2) + 2] = startX;
            lines[(count << 2) + 3] = baseY - waveData[leadId][i + 1] * amplitudeUnit * smallGridSize * gainValue;
            count++;
        }
    }

    private void layoutLeadView(int viewId, int leadIndex, float gainValue) {
        // hostView must already have been set by setPlaybackData.
        View view = hostView.findViewById(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) Math.ceil(plotWidth);
        // The height is one gap plus the row's scaled span: for a 640 raw span at gain 1 with cell
        // 10, 38.6 + 200 gives 238 px after truncation.
        float top = leadSpacing + (leadData[leadIndex][0] - leadData[leadIndex][1]) * amplitudeUnit * smallGridSize * gainValue;
        params.height = (int) top;
        view.setLayoutParams(params);
        view.setOnClickListener(new Cardiograph262EnlargeClickListener(this, leadIndex));
    }

    private void drawMarkers(Canvas canvas) {
        // The colour has partial alpha so the traces remain visible through the band.
        paint.setColor(Color.parseColor("#88ff0000"));
        for (int i = 0; i < markedSegments.size(); i++) {
            // A marker m starts at 16m units and spans 15 units over the full view height. For m =
            // 3 at 0.5 px per unit, the band runs from 24 to 31.5 px.
            float left = markedSegments.get(i) << 4;
            canvas.drawRect(left * pixelsPerUnit, 0,
                    left * pixelsPerUnit + 15 * pixelsPerUnit, getMeasuredHeight(), paint);
        }
    }

}
