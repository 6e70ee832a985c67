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

/**
 * Draws static six-lead strips for playback.
 */
public class Cardiograph261ViewStatic extends View {

    private float drawWidth;           // Total view width
    private float drawHeight;          // Total view height
    private int minorGridColumns;      // Minor grid column count
    private int majorGridColumns;      // Major grid column count
    private int majorGridRows;         // Major grid row count
    private float amplitudeScale;      // Amplitude scaling factor
    private float rowSpacing;          // Vertical spacing between leads
    private View parentView;           // Parent holding the lead views
    private float sourceWidth;         // Source width passed with the data
    private int[] viewIds;             // View IDs for all 6 leads
    int pageIndex;                     // Current page index
    private int lead1Count;            // Point count for lead I
    private int lead2Count;            // Point count for lead II
    private int lead3Count;            // Point count for lead III
    private int aVRCount;              // Point count for aVR
    private int aVLCount;              // Point count for aVL
    private int aVFCount;              // Point count for aVF

    private List<EffectivePackageData> packageList; // Raw packet data

    protected Paint paint = new Paint();   // Drawing paint
    protected Context context;             // Context reference

    protected int waveColor = Color.parseColor("#76f112");       // Waveform color
    protected int majorGridColor = Color.parseColor("#1b4200");  // Major grid color
    protected int minorGridColor = Color.parseColor("#092100");  // Minor grid color
    protected int backgroundColor = Color.parseColor("#000000"); // Background color
    protected int lightGrayColor = Color.parseColor("#D3D3D3");  // Light gray color
    private int borderColor = Color.parseColor("#D3D3D3");       // Border color

    protected float gridSize = 10;           // Minor grid size in pixels
    protected float majorGridSize = 10 * 5;  // Major grid size (5 minor grids)

    private int leadCount = 12;          // Lead count
    private int sampleWidth = 8;         // Width multiplier per sample
    private float[] scaleOptions = {2, 1f, 0.5f, 0.2f}; // Amplitude scale options
    private float voltsPerUnit = 0.03125f;  // Amplitude unit to grid factor
    private int sampleRate = 25000;      // Sample rate
    private int paddingUnits = 8;        // Padding length
    private float paperSpeed = 500f;     // Data points per second
    private int spareUnits = 8;          // Spare units
    float sweepSpeed = 25f;              // Sweep speed (mm/s)

    private float[][] sampleBuffer;      // Per-lead sample buffer

    List<Integer> highlightIndexes = new ArrayList<>(); // Highlighted sections
    private float bottomMargin = 3;      // Bottom margin in minor grids

    float leadStartX;                    // Start X for all leads
    private float[] lead1Lines;          // Lead I line data
    private float[] lead2Lines;          // Lead II line data
    private float[] lead3Lines;          // Lead III line data
    private float[] aVRLines;            // aVR line data
    private float[] aVLLines;            // aVL line data
    private float[] aVFLines;            // aVF line data

    float lead1Base;                     // Baseline (Y) for lead I
    float lead1Shift;                    // Start X shift for lead I
    float lead1Extra;                    // Extra offset for lead I

    float lead2Base;                     // Baseline (Y) for lead II
    float lead2Shift;                    // Start X shift for lead II
    float lead2Extra;                    // Extra offset for lead II

    float lead3Base;                     // Baseline (Y) for lead III
    float lead3Shift;                    // Start X shift for lead III
    float lead3Extra;                    // Extra offset for lead III

    float aVRBase;                       // Baseline (Y) for aVR
    float aVRShift;                      // Start X shift for aVR
    float aVRExtra;                      // Extra offset for aVR

    float avlBaseline;                   // Baseline (Y) for aVL
    float avlShift;                      // Start X shift for aVL
    float avlExtra;                      // Extra offset for aVL

    float avfBaseline;                   // Baseline (Y) for aVF
    float avfShift;                      // Start X shift for aVF

    float rightEdge;                     // Lowest Y reached by aVF
    float[][] leadValues;                // Lead amplitude range values
    float timeScale = 1;                 // Pixels per point

    private int spareIndex = 0;          // Spare index (not used in playback)
    int sampleCount = 0;                 // Sample counter (not used in playback)

    public Cardiograph261ViewStatic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leadValues = new float[leadCount][3];
        timeScale = 1;
        this.context = context;
        this.packageList = new ArrayList<>();
        this.sampleBuffer = new float[leadCount][1];

        // Pixels per data point
        timeScale = sweepSpeed * gridSize / paperSpeed;

        // One-element placeholders fail onDraw's length check, so no waveform is drawn until data
        // is set.
        this.lead1Lines = new float[1];
        this.lead2Lines = new float[1];
        this.lead3Lines = new float[1];
        this.aVRLines = new float[1];
        this.aVLLines = new float[1];
        this.aVFLines = new float[1];
    }

    public Cardiograph261ViewStatic(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        leadValues = new float[leadCount][3];
        timeScale = 1;
    }

    public Cardiograph261ViewStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public Cardiograph261ViewStatic(Context context) {
        super(context);
        leadValues = new float[leadCount][3];
        timeScale = 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("onDraw", "Cardiograph261");

        // Draw background
        canvas.drawColor(backgroundColor);

        // Draw minor grid lines
        minorGridColumns = (int) (drawWidth / gridSize);
        paint.setColor(minorGridColor);
        paint.setStrokeWidth(2);

        // Vertical lines follow the measured width but run to drawHeight.
        for (int i = 0; i <= getMeasuredWidth() / gridSize; i++) {       // Vertical lines
            canvas.drawLine(i * gridSize, 0, i * gridSize, drawHeight, paint);
        }
        for (int i = 0; i <= getMeasuredHeight() / gridSize; i++) {      // Horizontal lines
            canvas.drawLine(0, i * gridSize, drawWidth, i * gridSize, paint);
        }

        // Draw major grid lines
        majorGridSize = gridSize * 5;
        paint.setColor(majorGridColor);
        majorGridColumns = (int) (drawWidth / majorGridSize);
        for (int i = 0; i <= getMeasuredWidth() / majorGridSize; i++) {  // Vertical lines
            canvas.drawLine(i * majorGridSize, 0, i * majorGridSize, drawHeight, paint);
        }
        majorGridRows = (int) (drawHeight / majorGridSize);
        for (int i = 0; i <= getMeasuredHeight() / majorGridSize; i++) { // Horizontal lines
            canvas.drawLine(0, i * majorGridSize, drawWidth, i * majorGridSize, paint);
        }

        // Draw time ruler
        paint.setColor(Color.parseColor("#1baa00"));
        paint.setTextSize(2.2f * gridSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);

        // gridSize is used as px per mm here: 25 mm/s * 10 px gives 250 px between one-second
        // labels.
        float timeLabelWidth = sweepSpeed * gridSize; // Width (in px) of 1 second
        int timeLabelCount = (int) (drawWidth / timeLabelWidth);

        if (timeLabelCount > 0) {
            for (int i = 0; i <= timeLabelCount; i++) {
                paint.setColor(Color.WHITE);
                String countStr = i + "秒";
                canvas.drawText(countStr, i * timeLabelWidth + gridSize / 2, 3 * gridSize, paint);
                paint.setColor(Color.parseColor("#1baa00"));
                canvas.drawLine(i * timeLabelWidth, 0, i * timeLabelWidth, gridSize * 2, paint);
            }
        }

        // Draw waveform lines
        paint.setColor(waveColor);
        paint.setAntiAlias(true);

        // The count check skips leads with fewer than two kept points, and leads with no data yet.
        if (lead1Count >= 6) {
            // drawLines counts floats, four per segment. After n points the count is 4n - 2 and
            // the last two floats are an unfinished segment start, so count - 2 draws exactly n -
            // 1 segments; 3 points give count 10, 8 floats, two segments.
            canvas.drawLines(lead1Lines, 0, lead1Count - 2, paint);
        }
        if (lead2Count >= 6) {
            canvas.drawLines(lead2Lines, 0, lead2Count - 2, paint);
        }
        if (lead3Count >= 6) {
            canvas.drawLines(lead3Lines, 0, lead3Count - 2, paint);
        }

        if (aVRCount >= 6) {
            canvas.drawLines(aVRLines, 0, aVRCount - 2, paint);
        }

        if (aVLCount >= 6) {
            canvas.drawLines(aVLLines, 0, aVLCount - 2, paint);
        }

        if (aVFCount >= 6) {
            canvas.drawLines(aVFLines, 0, aVFCount - 2, paint);
        }

        // Draw highlights
        drawHighlights(canvas);

        Log.i("lyj", "-------------swidth:" + gridSize);
        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the height is tracked here; drawWidth is set by setPlaybackData.
        this.drawHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Set data and draw
     *
     * @param list                source data
     * @param highlightIndexes    highlight positions
     * @param view                parent view
     * @param widthPx             source width
     * @param guideAmplitudes     amplitude range of each lead
     * @param itemIds             view ids of the six leads
     * @param selectPageIndex     selected page index
     * @param speedMmPerSec       speed in mm/s
     * @param scaleValue          scale, 0 -> auto-select
     * @param sideLength          grid size
     */
    public final void setPlaybackData(List<EffectivePointData> list, List<Integer> highlightIndexes, View view,
                                      float widthPx, float[][] guideAmplitudes, int[] itemIds, int selectPageIndex,
                                      float speedMmPerSec, float scaleValue, float sideLength) {
        this.gridSize = sideLength;
        parentView = view;
        sourceWidth = widthPx;

        // Set view width
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // getLayoutParams is null until the view has a parent that set them. Example: widthPx 5000
        // at 25 mm/s with gridSize 10 gives ceil(10 * 125000 / 500) = 2500 px, the same value used
        // for drawWidth and the layout width.
        float rawWidth = widthPx * speedMmPerSec;
        drawWidth = (float) Math.ceil(gridSize * rawWidth / paperSpeed);
        layoutParams.width = (int) Math.ceil(rawWidth * gridSize / paperSpeed);

        setLayoutParams(layoutParams);
        Log.i("lyj", "------width param:" + widthPx + ", source size:" + list.size());

        // Sweep speed
        this.sweepSpeed = speedMmPerSec;

        // Copy target amplitudes
        normalizeLeadData(guideAmplitudes, scaleValue);

        // The leadValues, amplitudeScale and rowSpacing read below come from normalizeLeadData,
        // which in turn needs gridSize already set.
        leadStartX = 0;

        // Lead I
        lead1Base = rowSpacing + leadValues[0][0] * gridSize * voltsPerUnit * amplitudeScale;
        // Lead I's top value sits one rowSpacing below the view's top. Each later baseline is the
        // previous lead's bottom value plus one rowSpacing plus this lead's top value, so strips
        // are separated by rowSpacing.
        lead1Shift = 0;
        lead1Extra = 0;
        // Lead II
        lead2Base = lead1Base + rowSpacing + (leadValues[1][0] - leadValues[0][1]) * gridSize * voltsPerUnit * amplitudeScale;
        lead2Shift = 0;
        lead2Extra = 0;
        // Lead III
        lead3Base = lead2Base + rowSpacing + (leadValues[2][0] - leadValues[1][1]) * gridSize * voltsPerUnit * amplitudeScale;
        lead3Shift = 0;
        lead3Extra = 0;
        // aVR
        aVRBase = lead3Base + rowSpacing + (leadValues[3][0] - leadValues[2][1]) * gridSize * voltsPerUnit * amplitudeScale;
        aVRShift = 0;
        aVRExtra = 0;
        // aVL
        avlBaseline = aVRBase + rowSpacing + (leadValues[4][0] - leadValues[3][1]) * gridSize * voltsPerUnit * amplitudeScale;
        avlShift = 0;
        avlExtra = 0;
        // aVF
        avfBaseline = avlBaseline + rowSpacing + (leadValues[5][0] - leadValues[4][1]) * gridSize * voltsPerUnit * amplitudeScale;
        avfShift = 0;
        // Y of aVF's bottom value.
        rightEdge = avfBaseline - leadValues[5][1] * voltsPerUnit * gridSize * amplitudeScale;

        // Build line arrays
        clearLineList(list);

        // clearLineList above has to follow the baselines: Y values are stored in the line arrays
        // and not recomputed at draw time.
        pageIndex = selectPageIndex;
        viewIds = itemIds;

        // Bind views and listeners
        // Bind lead I
        View lead1View = parentView.findViewById(viewIds[0]);
        // viewIds must hold at least six ids found under parentView; findViewById gives null for a
        // missing one.
        ViewGroup.LayoutParams layoutParams1 = lead1View.getLayoutParams();
        layoutParams1.width = (int) Math.ceil(drawWidth);
        // This value is a height: top gap, lead I's range and half the next gap. The six view
        // heights add up to 7 * rowSpacing plus the scaled ranges, which is the view height minus
        // the bottom margin.
        int layoutWidth = (int) (lead1Base + rowSpacing / 2.0f - leadValues[0][1] * gridSize * voltsPerUnit * amplitudeScale);
        layoutParams1.height = layoutWidth;
        lead1View.setLayoutParams(layoutParams1);
        lead1View.setOnClickListener(new Cardiograph261EnlargeFirstListener(this));

        // Bind the middle lead views
        bindLeadView(viewIds[1], 1, amplitudeScale);
        bindLeadView(viewIds[2], 2, amplitudeScale);
        bindLeadView(viewIds[3], 3, amplitudeScale);
        bindLeadView(viewIds[4], 4, amplitudeScale);

        // Bind aVF block
        View lead5View = parentView.findViewById(viewIds[5]);
        ViewGroup.LayoutParams layoutParams2 = lead5View.getLayoutParams();
        layoutParams2.width = (int) Math.ceil(drawWidth);
        // Half the gap above aVF, its range, and the full gap below it.
        layoutParams2.height = (int) (rowSpacing * 3 / 2 + (leadValues[5][0] - leadValues[5][1]) * voltsPerUnit * gridSize * amplitudeScale);
        lead5View.setLayoutParams(layoutParams2);
        lead5View.setOnClickListener(new Cardiograph261EnlargeFifthListener(this));

        // Reset highlights
        this.highlightIndexes.clear();
        // The elements are copied into the view's own list, so later changes to the caller's list
        // are not seen.
        this.highlightIndexes.addAll(highlightIndexes);

        // Draw
        timeScale = sideLength * speedMmPerSec / paperSpeed;
        // timeScale was just set to 10 * 25 / 500 = 0.5 px per data point for gridSize 10 at 25
        // mm/s, matching the ruler's 250 px per second at 500 points per second; drawHighlights
        // reads it.
        this.invalidate();
    }

    private void clearLineList(List<EffectivePointData> list) {
        // Iterate through source list and refill line buffers.
        // A "line" is composed of 4 components: start X, start Y, end X, end Y.

        lead1Count = 0;
        lead1Lines = null;
        // Addition binds before the shift, so this is (leadValues[0][2] rounded up + 50) * 4
        // floats, with index 2 taken as the expected point count. With 100 it gives 600 floats; n
        // kept points use 4n - 2, so up to 150 points fit.
        lead1Lines = new float[(int) Math.ceil(leadValues[0][2]) + 50 << 2];  // 4 floats per point, +50 spare points

        lead2Count = 0;
        lead2Lines = null;
        lead2Lines = new float[(int) Math.ceil(leadValues[1][2]) + 50 << 2];  // 4 floats per point, +50 spare points

        lead3Count = 0;
        lead3Lines = null;
        lead3Lines = new float[(int) Math.ceil(leadValues[2][2]) + 50 << 2];  // 4 floats per point, +50 spare points

        aVRCount = 0;
        aVRLines = null;
        aVRLines = new float[(int) Math.ceil(leadValues[3][2]) + 50 << 2];  // 4 floats per point, +50 spare points

        aVLCount = 0;
        aVLLines = null;
        aVLLines = new float[(int) Math.ceil(leadValues[4][2]) + 50 << 2];  // 4 floats per point, +50 spare points

        aVFCount = 0;
        aVFLines = null;
        aVFLines = new float[(int) Math.ceil(leadValues[5][2]) + 50 << 2];  // 4 floats per point, +50 spare points

        EffectivePointData eachData;
        List<EcgPoint> eachList;
        for (int i = 0; i < list.size(); i++) {
            eachData = list.get(i);

            // Lead I
            eachList = eachData.getOneGuideData();
            for (int j = 0; j < eachList.size(); j++) {
                // Points flagged -1 are skipped without a gap: the next kept point joins the last
                // kept one. X comes from the point itself, not from its position in the list.
                if (eachList.get(j).getFlag() != -1) {
                    if (lead1Count == 0) { // First point: only [x, y]
                        lead1Lines[lead1Count] = eachList.get(j).getX();
                        // Screen Y grows downward, so the amplitude is subtracted to draw positive
                        // values upward. With voltsPerUnit 0.03125, gridSize 10 and scale 1, an
                        // amplitude of 320 is 10 grids, 100 px above the baseline.
                        lead1Lines[lead1Count + 1] = lead1Base - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        lead1Count += 2;
                    } else { // Later points: written twice, ending one segment and starting the next
                        lead1Lines[lead1Count] = eachList.get(j).getX();
                        lead1Lines[lead1Count + 1] = lead1Base - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        lead1Lines[lead1Count + 2] = eachList.get(j).getX();
                        lead1Lines[lead1Count + 3] = lead1Base - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        lead1Count += 4;
                    }
                }
            }

            // Lead II
            eachList = eachData.getTwoGuideData();
            for (int j = 0; j < eachList.size(); j++) {
                if (eachList.get(j).getFlag() != -1) {
                    if (lead2Count == 0) { // First point: only [x, y]
                        lead2Lines[lead2Count] = eachList.get(j).getX();
                        lead2Lines[lead2Count + 1] = lead2Base - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        lead2Count += 2;
                    } else { // Later points: written twice, ending one segment and starting the next
                        lead2Lines[lead2Count] = eachList.get(j).getX();
                        lead2Lines[lead2Count + 1] = lead2Base - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        lead2Lines[lead2Count + 2] = eachList.get(j).getX();
                        lead2Lines[lead2Count + 3] = lead2Base - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        lead2Count += 4;
                    }
                }
            }

            // Lead III
            eachList = eachData.getThreeGuideData();
            for (int j = 0; j < eachList.size(); j++) {
                if (eachList.get(j).getFlag() != -1) {
                    if (lead3Count == 0) { // First point: only [x, y]
                        lead3Lines[lead3Count] = eachList.get(j).getX();
                        lead3Lines[lead3Count + 1] = lead3Base - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        lead3Count += 2;
                    } else { // Later points: written twice, ending one segment and starting the next
                        lead3Lines[lead3Count] = eachList.get(j).getX();
                        lead3Lines[lead3Count + 1] = lead3Base - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        lead3Lines[lead3Count + 2] = eachList.get(j).getX();
                        lead3Lines[lead3Count + 3] = lead3Base - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        lead3Count += 4;
                    }
                }
            }

            // aVR
            eachList = eachData.getAVRGuideData();
            for (int j = 0; j < eachList.size(); j++) {
                if (eachList.get(j).getFlag() != -1) {
                    if (aVRCount == 0) { // First point: only [x, y]
                        aVRLines[aVRCount] = eachList.get(j).getX();
                        aVRLines[aVRCount + 1] = aVRBase - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        aVRCount += 2;
                    } else { // Later points: written twice, ending one segment and starting the next
                        aVRLines[aVRCount] = eachList.get(j).getX();
                        aVRLines[aVRCount + 1] = aVRBase - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        aVRLines[aVRCount + 2] = eachList.get(j).getX();
                        aVRLines[aVRCount + 3] = aVRBase - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        aVRCount += 4;
                    }
                }
            }

            // aVL
            eachList = eachData.getAVLGuideData();
            for (int j = 0; j < eachList.size(); j++) {
                if (eachList.get(j).getFlag() != -1) {
                    if (aVLCount == 0) { // First point: only [x, y]
                        aVLLines[aVLCount] = eachList.get(j).getX();
                        aVLLines[aVLCount + 1] = avlBaseline - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        aVLCount += 2;
                    } else { // Later points: written twice, ending one segment and starting the next
                        aVLLines[aVLCount] = eachList.get(j).getX();
                        aVLLines[aVLCount + 1] = avlBaseline - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        aVLLines[aVLCount + 2] = eachList.get(j).getX();
                        aVLLines[aVLCount + 3] = avlBaseline - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        aVLCount += 4;
                    }
                }
            }

            // aVF
            eachList = eachData.getAVFGuideData();
            for (int j = 0; j < eachList.size(); j++) {
                if (eachList.get(j).getFlag() != -1) {
                    if (aVFCount == 0) { // First point: only [x, y]
                        aVFLines[aVFCount] = eachList.get(j).getX();
                        aVFLines[aVFCount + 1] = avfBaseline - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        aVFCount += 2;
                    } else { // Later points: written twice, ending one segment and starting the next
                        aVFLines[aVFCount] = eachList.get(j).getX();
                        aVFLines[aVFCount + 1] = avfBaseline - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        aVFLines[aVFCount + 2] = eachList.get(j).getX();
                        aVFLines[aVFCount + 3] = avfBaseline - eachList.get(j).getAmplitude() * voltsPerUnit * gridSize * amplitudeScale;
                        aVFCount += 4;
                    }
                }
            }
        }

    }

    /**
     * Copy the amplitude range of each lead, clamp it, pick the amplitude scale
     * and compute rowSpacing.
     *
     * @param source input source data for this page
     * @param value  amplitude scale (0 means auto-select)
     */
    private void normalizeLeadData(float[][] source, float value) {
        // leadValues is reused, so rows and columns the source lacks keep the previous call's
        // values; a source with more than 12 rows or 3 columns throws.
        for (int i = 0; i < source.length; i++) {
            for (int j = 0; j < source[i].length; j++) {
                leadValues[i][j] = source[i][j];
            }
        }
        // Clamp each lead's range to between 5 and 20 grids
        for (int k = 0; k < leadValues.length; k++) {
            if ((leadValues[k][0] - leadValues[k][1]) * voltsPerUnit > 20) {
                // Index 0 is the lead's top value and 1 its bottom; only the top moves. A range
                // over 20 grids becomes exactly 20 (2 / 0.03125 * 10 = 640 units), one under 5
                // becomes exactly 5 (160 units).
                leadValues[k][0] = leadValues[k][1] + (2 / voltsPerUnit) * 10;
            } else if ((leadValues[k][0] - leadValues[k][1]) * voltsPerUnit < 5) {
                leadValues[k][0] = leadValues[k][1] + (0.5f / voltsPerUnit) * 10;
            }
        }

        // Needs a finished measure pass; before layout this is 0 and no auto-selected scale fits.
        drawHeight = getMeasuredHeight();

        // Sum the ranges of the six leads
        float amplitudeTotal = 0;
        // Only the six drawn leads are summed, although all rows are clamped.
        for (int k = 0; k < leadValues.length; k++) {
            if (k < 6) {
                amplitudeTotal += (leadValues[k][0] - leadValues[k][1]) * voltsPerUnit;
            }
        }

        if (value == 0) { // Auto select
            // Starts at index 1, so 2 is never auto-selected; 1, 0.5 and 0.2 are tried in order.
            // If none fits, amplitudeScale keeps its value from the previous call. Example: ranges
            // totalling 60 grids, 600 px high, gridSize 10: the limit is 57, scale 1 gives 60, 0.5
            // gives 30 and is chosen.
            for (int k = 1; k < scaleOptions.length; k++) {
                float scaleVp = amplitudeTotal * scaleOptions[k];
                if (scaleVp <= drawHeight / gridSize - bottomMargin) {
                    // First valid option
                    amplitudeScale = scaleOptions[k];

                    break;
                }
                Log.i("lyj", "impropriate scale");
            }
        } else {
            amplitudeScale = value;
        }

        // The floor also covers explicit values and 0.2, so the smallest scale in use is 0.5.
        if (amplitudeScale < 0.5f) {
            amplitudeScale = 0.5f;
        }

        // Continuing the example: (600 - 0.5 * 60 * 10 - 3 * 10) / 7 ≈ 38.6 px. Negative when the
        // scaled leads and margin exceed the height.
        rowSpacing = (drawHeight - amplitudeScale * amplitudeTotal * gridSize - bottomMargin * gridSize) * 1.0f / 7;  // 6 leads -> 7 gaps

    }


    private void setViewWidth(int sampleCount) {
        // Example: 0.5 * 100 samples * 8 = 400 px.
        drawWidth = timeScale * sampleCount * sampleWidth;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) Math.ceil(drawWidth);
        setLayoutParams(layoutParams);
    }

    private void getLinesArrayFromDataSource() {
        fillLeadLine(lead1Lines, 0, amplitudeScale, lead1Base, lead1Shift);
        fillLeadLine(lead2Lines, 1, amplitudeScale, lead2Base, lead2Shift);
        fillLeadLine(lead3Lines, 2, amplitudeScale, lead3Base, lead3Shift);
        fillLeadLine(aVRLines, 3, amplitudeScale, aVRBase, aVRShift);
        fillLeadLine(aVLLines, 4, amplitudeScale, avlBaseline, avlShift);
        fillLeadLine(aVFLines, 5, amplitudeScale, avfBaseline, avfShift);
    }

    private void fillLeadLine(float[] lineArray, int leadIndex, float coe, float holder, float begin) {

        int pickOut = 0;
        float timeCoe = (float) (sweepSpeed * gridSize / (float) paperSpeed);
        float beginX = begin;
        for (int i = 0; i < sampleBuffer[leadIndex].length - 1; i++) {
            // n samples give n - 1 full segments, sample i to i + 1, so lineArray needs at least 4
            // * (n - 1) floats; X starts at begin and advances timeCoe per sample.
            lineArray[pickOut << 2] = beginX;
            lineArray[(pickOut << 2) + 1] = holder - sampleBuffer[leadIndex][i] * voltsPerUnit * gridSize * coe;
            beginX += timeCoe;
            lineArray[(pickOut << 2) + 2] = beginX;
            lineArray[(pickOut << 2) + 3] = holder - sampleBuffer[leadIndex][i + 1] * voltsPerUnit * gridSize * coe;
            pickOut++;
        }
    }

    private void bindLeadView(int viewId, int leadIndex, float scale) {
        View leadView = parentView.findViewById(viewId);
        ViewGroup.LayoutParams layoutParams = leadView.getLayoutParams();
        layoutParams.width = (int) Math.ceil(drawWidth);
        // One full rowSpacing: half the gap above this lead plus half the gap below.
        layoutParams.height = (int) (rowSpacing + (leadValues[leadIndex][0] - leadValues[leadIndex][1]) * voltsPerUnit * gridSize * scale);
        leadView.setLayoutParams(layoutParams);
        leadView.setOnClickListener(new Cardiograph261EnlargeClickListener(this, leadIndex));
    }

    private void drawHighlights(Canvas canvas) {
        paint.setColor(Color.parseColor("#88ff0000"));
        for (int i = 0; i < highlightIndexes.size(); i++) {
            // Each highlight index stands for 16 points and the band is 15 points wide. Index 3 at
            // timeScale 0.5 starts at 48 * 0.5 = 24 px and is 7.5 px wide.
            float width = highlightIndexes.get(i) << 4;  // Highlight index to point position
            canvas.drawRect(width * timeScale, 0, width * timeScale + 15 * timeScale, getMeasuredHeight(), paint);
        }
    }

}
