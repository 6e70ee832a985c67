/*
 * Draws a static 12-lead ECG strip over a grid and sizes a column of sibling views to match the
 * lead bands. setupLayout is the entry point. It stores the drawing parameters and sets this
 * view's width from the sample span. It then lets computeScale clamp each lead's amplitude range
 * and pick a vertical scale, stacks the twelve baselines with equal gaps, and has fillWaveBuffers
 * turn the points into line-segment arrays before calling invalidate. onDraw paints the
 * background, the small and large grid, the second labels, the twelve polylines and translucent
 * red marker bands. The arrays, counts, baselines, scale factors and pixelPerUnit are state that
 * setupLayout writes and onDraw reads, so setupLayout needs this view's layout params and a
 * measured height to already exist.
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

public class Cardiograph12ViewStatic extends View {
    protected Context appContext;
    private int labelColor = Color.parseColor("#D3D3D3");
    protected Paint paint;
    protected int waveColor = Color.parseColor("#76f112"); //波形颜色
    protected int bigGridColor = Color.parseColor("#1b4200");//深绿
    protected int smallGridColor = Color.parseColor("#092100");
    protected int backgroundColor = Color.BLACK; //保存背景色
    protected int textColor = Color.parseColor("#D3D3D3");
    /**
     * Pixel size of one small grid cell. setupLayout replaces this default, and every amplitude,
     * gap and height conversion in the class multiplies by it.
     */
    protected float gridSize = 10;
    /**
     * Large cell of five small cells. onDraw recomputes it each frame because setupLayout can
     * change gridSize after construction.
     */
    protected float bigGridSize = gridSize * 5;
    private List<EffectivePackageData> packageDataList;
    /**
     * onSizeChanged writes this, but computeScale overwrites it with getMeasuredHeight(), and that
     * is the value the vertical layout math uses.
     */
    private float viewHeight;
    /**
     * Pixel width given to this view by setupLayout and copied to every sibling lead view.
     */
    private float waveWidth;
    private float sourceWidth;
    private View parentView;
    private int[] viewIds;
    private int smallGridColumns;
    private int bigGridColumns;
    private int bigGridRows;
    /**
     * Vertical gap in pixels between lead bands, set by computeScale. It can be negative when an
     * explicit scale makes the waves taller than the view.
     */
    private float extraSpace;
    float finalScale;
    private ArrayList<EcgPoint> lead1Points, lead2Points, lead3Points,
            aVRPoints, aVLPoints, aVFPoints, v1Points,
            v2Points, v3Points, v4Points, v5Points, v6Points;
    /**
     * These count floats written into the matching coordinate array, not points. After n kept
     * points a count is 4n-2.
     */
    private int lead1PointCount, lead2PointCount, lead3PointCount, aVRPointCount,
            aVLPointCount, aVFPointCount, v1PointCount, v2PointCount,
            v3PointCount, v4PointCount, v5PointCount, v6PointCount;
    /**
     * Endpoint arrays in x0,y0,x1,y1 order for Canvas.drawLines. They start at length 1, so
     * onDraw's length check skips them until fillWaveBuffers allocates real buffers.
     */
    private float[] lead1Coords, lead2Coords, lead3Coords, aVRCoords, aVLCoords, aVFCoords,
            v1Coords, v2Coords, v3Coords, v4Coords, v5Coords, v6Coords;
    // 各导联的基线纵坐标及其辅助值
    float lead1Start, lead1Baseline, lead1End;
    float lead2Start, lead2Baseline, lead2End;
    float lead3Start, lead3Baseline, lead3End;
    float aVRStart, aVRBaseline, aVRTop, aVRGap;
    float aVLBaseline, aVLGap, aVLTop;
    float aVFBaseline, aVFGap, aVFTop;
    float v1Baseline, v1Gap, v1Top;
    float v2Baseline, v2Gap, v2Top;
    float v3Baseline, v3Gap, v3Top;
    float v4Baseline, v4Gap, v4Top;
    float v5Baseline, v5Gap, v5Top;
    float v6Baseline, v6Top;
    /**
     * Y of aVF's lowest value, which is the lower edge of the band holding the first six leads.
     */
    float lead1Offset;
    /**
     * Y of V6's lowest value, which is the lower edge of the last band.
     */
    float v6End;
    private int leadCount = 12;
    private int gridCells = 8;
    /**
     * One row per lead. Column 0 is the upper amplitude extreme and sets the space above the
     * baseline. Column 1 is the lower extreme. Column 2 sizes that lead's coordinate buffer. All
     * three are in raw units before amplitudeUnit.
     */
    float[][] leadData = new float[12][3];
    private float[][] placeholderBuffer;
    /**
     * Candidate {first-six, last-six} vertical scale pairs. The automatic search in computeScale
     * starts at the second entry.
     */
    private float[][] scaleOptions = {{2, 2}, {1, 1}, {0.5f, 0.5f}};
    /**
     * Chosen scale for leads 0-5 in slot 0 and leads 6-11 in slot 1, never below 0.5 after
     * computeScale.
     */
    private float[] scaleFactors = new float[2];
    /**
     * Multiplier turning raw amplitude values into grid cells. setupLayout replaces this default
     * with its unit argument.
     */
    float amplitudeUnit = 0.03125f;
    private int sampleRate = 25000;
    float paperSpeed = 500;

    /**
     * Pixels per time unit used by the red markers: gridSize * secondsWindow / paperSpeed, e.g. 10
     * * 25 / 500 = 0.5.
     */
    float pixelPerUnit = 1;
    private int wavePadding = 8;
    float secondsWindow = 25;
    int displayMode;
    /**
     * Marker indices copied from setupLayout's redMarkers. drawRedMarkers turns each one into a
     * translucent vertical band.
     */
    List<Integer> redMarkPositions = new ArrayList<>();
    /**
     * Grid cells kept free at the bottom of the view when fitting the waves and splitting the
     * leftover height.
     */
    private float bottomMarginUnits = 3;
    private int drawCounter = 0;
    /**
     * Only appears in log output, adding nothing to the logged count of 13.
     */
    int extraCount = 0;

    public Cardiograph12ViewStatic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        appContext = context.getApplicationContext();
        packageDataList = new ArrayList<>();
        // With the field defaults this gives 25 * 10 / 500 = 0.5. setupLayout recomputes it from
        // its own arguments.
        pixelPerUnit = secondsWindow * gridSize / paperSpeed;    //时长*网格单位/时间单位
        lead1Points = new ArrayList<>();
        lead2Points = new ArrayList<>();
        lead3Points = new ArrayList<>();
        aVRPoints = new ArrayList<>();
        aVLPoints = new ArrayList<>();
        aVFPoints = new ArrayList<>();
        v1Points = new ArrayList<>();
        v2Points = new ArrayList<>();
        v3Points = new ArrayList<>();
        v4Points = new ArrayList<>();
        v5Points = new ArrayList<>();
        v6Points = new ArrayList<>();
        // One-element placeholders keep onDraw's length >= 6 checks false, so nothing is drawn
        // before setupLayout runs.
        lead1Coords = new float[1];
        lead2Coords = new float[1];
        lead3Coords = new float[1];
        aVRCoords = new float[1];
        aVLCoords = new float[1];
        aVFCoords = new float[1];
        v1Coords = new float[1];
        v2Coords = new float[1];
        v3Coords = new float[1];
        v4Coords = new float[1];
        v5Coords = new float[1];
        v6Coords = new float[1];
    }

    /**
     * Chains through the two-argument constructor into the three-argument one. Only this path also
     * allocates placeholderBuffer; the other constructors leave it null.
     */
    public Cardiograph12ViewStatic(Context context) {
        this(context, null);
        placeholderBuffer = new float[8][1];
    }

    public Cardiograph12ViewStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        Log.e("draw-->", "draw");
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("onDraw", "开始绘制");
        // The whole strip is repainted each frame, so the background is cleared first.
        canvas.drawColor(backgroundColor);

        // Number of small columns, e.g. 1000 px / 10 = 100, and the loop draws 101 lines including
        // both edges.
        smallGridColumns = (int) (getMeasuredWidth() / gridSize);
        paint.setColor(smallGridColor);
        paint.setStrokeWidth(2);
        paint.setTextSize(gridSize * 1.8f);
        for (int i = 0; i <= smallGridColumns; i++) {
            canvas.drawLine(i * gridSize, 0, i * gridSize, getMeasuredHeight(), paint);
        }
        // y is compared with a float quotient, so a partial last row still gets a line at the last
        // whole multiple of gridSize.
        for (int y = 0; y <= getMeasuredHeight() / gridSize; y++) {
            float startX = 0;
            float startY = y * gridSize;
            float stopX = getMeasuredWidth();
            float stopY = y * gridSize;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }

        bigGridSize = gridSize * 5;
        paint.setColor(bigGridColor);
        // Large cells overdraw the small grid in the brighter green, every fifth small line.
        bigGridColumns = (int) (getMeasuredWidth() / bigGridSize);
        for (int i = 0; i <= bigGridColumns; i++) {
            canvas.drawLine(i * bigGridSize, 0, i * bigGridSize, getMeasuredHeight(), paint);
        }
        bigGridRows = (int) (getMeasuredHeight() / bigGridSize);
        for (int y = 0; y <= bigGridRows; y++) {
            float startX = 0;
            float startY = y * bigGridSize;
            float stopX = getMeasuredWidth();
            float stopY = y * bigGridSize;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
        paint.setColor(Color.parseColor("#1baa00"));
        paint.setTextSize(gridSize * 2.2f);
        paint.setTextAlign(Paint.Align.LEFT);
        // Horizontal rule along the top edge, where the second ticks hang from.
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);
        // Pixel span of one labelled second, e.g. 10 * 25 = 250 px, so a 1000 px view gets labels
        // 0 to 4.
        float gridWidth = gridSize * secondsWindow;
        int drawSecondsGrid = (int) (getMeasuredWidth() / gridWidth);
        if (drawSecondsGrid > 0) {
            // The loop is inclusive and switches colour per step: white for the label, green for
            // the tick. Leaving the paint white would recolour the ticks.
            for (int i = 0; i <= drawSecondsGrid; i++) {
                paint.setColor(Color.WHITE);
                String text = i + "秒";
                // The label sits half a cell right of its tick and three cells down, below the
                // two-cell tick.
                canvas.drawText(text, i * gridWidth + gridSize / 2f, gridSize * 3, paint);
                paint.setColor(Color.parseColor("#1baa00"));
                canvas.drawLine(i * gridWidth, 0, i * gridWidth, gridSize * 2, paint);
            }
        }
        paint.setColor(waveColor);
        paint.setAntiAlias(true);
        long startTime = System.currentTimeMillis();

        // The last two floats of every buffer are the start of a segment with no end yet, so count
        // - 2 drops them. For example, 3 points write 2 + 4 + 4 = 10 floats, and drawLines gets 8,
        // which is exactly two segments.
        if (lead1Coords.length >= 6) {
            canvas.drawLines(lead1Coords, 0, lead1PointCount - 2, paint);
        }

        if (lead2Coords.length >= 6) {
            canvas.drawLines(lead2Coords, 0, lead2PointCount - 2, paint);
        }
        if (lead3Coords.length >= 6) {
            canvas.drawLines(lead3Coords, 0, lead3PointCount - 2, paint);
        }

        if (aVRCoords.length >= 6) {
            canvas.drawLines(aVRCoords, 0, aVRPointCount - 2, paint);
        }
        if (aVLCoords.length >= 6) {
            canvas.drawLines(aVLCoords, 0, aVLPointCount - 2, paint);
        }
        if (aVFCoords.length >= 6) {
            canvas.drawLines(aVFCoords, 0, aVFPointCount - 2, paint);
        }

        if (v1Coords.length >= 6) {
            canvas.drawLines(v1Coords, 0, v1PointCount - 2, paint);
        }
        if (v2Coords.length >= 6) {
            canvas.drawLines(v2Coords, 0, v2PointCount - 2, paint);
        }
        if (v3Coords.length >= 6) {
            canvas.drawLines(v3Coords, 0, v3PointCount - 2, paint);
        }

        if (v4Coords.length >= 6) {
            canvas.drawLines(v4Coords, 0, v4PointCount - 2, paint);
        }
        if (v5Coords.length >= 6) {
            canvas.drawLines(v5Coords, 0, v5PointCount - 2, paint);
        }
        if (v6Coords.length >= 6) {
            canvas.drawLines(v6Coords, 0, v6PointCount - 2, paint);
        }
        Log.i("EcgView", "--------draw time:" + (System.currentTimeMillis() - startTime));
        // Markers are painted after the waves so the translucent red lies over them.
        drawRedMarkers(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewHeight = h;
        Log.e("onSizeChanged", "w-->" + w + "--oldw--->" + oldw + "--h-->" + h + "--oldh--->" + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Copies the per-lead extremes into leadData, clamps each lead's span, chooses the two group
     * scale factors and derives extraSpace. setupLayout relies on all of these before it places
     * any baseline.
     */
    private void computeScale(float[][] data, float scale) {
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                // data may have fewer rows or columns than leadData, but more than 12 rows or 3
                // columns would overrun it.
                leadData[i][j] = data[i][j];
            }
        }

        // 幅度范围过大或过小时，重设最大值
        for (int i = 0; i < leadData.length; i++) {
            // A span is measured in grid cells. Only the upper extreme moves, pulling the span to
            // exactly 20 or exactly 5 cells. For example, with unit 0.03125 an oversized lead gets
            // max = min + 640, and 640 * 0.03125 = 20.
            float range = (leadData[i][0] - leadData[i][1]) * amplitudeUnit;
            if (range > 20) {
                leadData[i][0] = leadData[i][1] + 2 / amplitudeUnit * 10;
            } else if (range < 5) {
                leadData[i][0] = leadData[i][1] + 0.5f / amplitudeUnit * 10;
            }
        }

        // Measured height is read here, so a call before measurement sees 0 and no scale option
        // fits.
        viewHeight = getMeasuredHeight();
        float heightInPixels = 0;
        float upPart = 0;
        float downPart = 0;
        // The first six leads share one scale factor and the last six the other, so their spans
        // are summed separately.
        for (int i = 0; i < leadData.length; i++) {
            if (i < 6) {
                upPart += (leadData[i][0] - leadData[i][1]) * amplitudeUnit;
            } else {
                downPart += (leadData[i][0] - leadData[i][1]) * amplitudeUnit;
            }
        }
        // A scale of 0 requests the automatic choice. Any other value is applied to both groups
        // without checking the fit.
        if (scale == 0) {
            // Starting at index 1 means the automatic path tries 1 and then 0.5, and never the 2
            // entry. If neither fits, scaleFactors keeps its previous values, and the floor below
            // lifts the initial zeros to 0.5.
            for (int i = 1; i < scaleOptions.length; i++) {
                float[] scF = scaleOptions[i];
                // Despite its name, heightInPixels holds a total in grid cells: the scaled spans
                // of both groups.
                heightInPixels = upPart * scF[0] + downPart * scF[1];
                // Available cells minus the bottom margin, e.g. 1200 / 10 - 3 = 117. Twelve
                // 10-cell leads need 120 at scale 1, which fails, and 60 at 0.5, which is taken.
                final float verticalCapacity = viewHeight / (gridSize) - bottomMarginUnits;
                // 波形总高度(格)不超过可用格数时采用该比例
                if (heightInPixels <= verticalCapacity) {
                    scaleFactors[0] = scF[0];
                    scaleFactors[1] = scF[1];
                    break;
                }
                Log.i("EcgView", "impropriate scale");
            }
        } else {
            scaleFactors[0] = scale;
            scaleFactors[1] = scale;
        }
        //suitable range for factor: [0.5, +oo)
        if (scaleFactors[0] < 0.5f) {
            scaleFactors[0] = 0.5f;
        }
        if (scaleFactors[1] < 0.5f) {
            scaleFactors[1] = 0.5f;
        }
        // finalScale mirrors only the first group's factor. The gap computed next spreads the
        // height left after the scaled waves and the bottom margin over 13 equal gaps. For
        // example, 1200 - 600 - 30 = 570 px gives about 43.8 px per gap.
        finalScale = scaleFactors[0];
        Log.i("EcgView", "-------finalScale:" + scaleFactors[0] + ", " + scaleFactors[1]);
        // 剩余高度平均分成13份作为导联间距
        extraSpace = (viewHeight - (upPart * scaleFactors[0] + downPart * scaleFactors[1]) * gridSize -
                bottomMarginUnits * gridSize) / 13;

        Log.i("EcgView", "------------extra space12:" + extraSpace + ", height:" + viewHeight + ", final total height:" +
                (upPart * scaleFactors[0] + downPart * scaleFactors[1]) * gridSize
        );

        Log.i("EcgView", "---------numberOfCount:" + (extraCount + leadCount + 1));

        Log.i("EcgView", "-----------sWidth:" +
                gridSize + "height:" + viewHeight +
                "number of count:" + (extraCount + leadCount + 1) + "mSgriwidth:" + gridSize);


    }

    /**
     * Entry point that configures and fills the strip. viewIds must hold at least 12 ids that
     * parentView can find, one band view per lead in order. scale 0 means automatic fit.
     * displayMode is only stored. The markers are copied, and the view redraws at the end.
     */
    public final void setupLayout(final List<EffectivePointData> sourceData,
                                  final List<Integer> redMarkers, final View parentView,
                                  final float sourceWidth,
                                  final float[][] data, final int[] viewIds,
                                  final int displayMode, final float secondsWindow, final float scale,
                                  final float gridSize, final float paperSpeed, final float unit) {
        // amplitudeUnit and gridSize must be stored before computeScale runs, because it reads
        // both.
        amplitudeUnit = unit;
        this.gridSize = gridSize;
        this.parentView = parentView;
        this.sourceWidth = sourceWidth;
        this.paperSpeed = paperSpeed;

        // getLayoutParams returns null for a view not yet added to a parent, so this needs an
        // attached view.
        ViewGroup.LayoutParams params = getLayoutParams();
        float totalUnits = sourceWidth * secondsWindow;
        // For example, sourceWidth 5000 with secondsWindow 25, gridSize 10 and paperSpeed 500
        // gives 5000 * 25 * 10 / 500 = 2500 px.
        waveWidth = (float) Math.ceil(gridSize * totalUnits / this.paperSpeed);
        params.width = (int) Math.ceil(totalUnits * gridSize / this.paperSpeed);
        Log.i("EcgView", "---------unit change 12 view:" + secondsWindow);
        this.setLayoutParams(params);

        // The field is updated only after the width math, which used the parameter directly.
        this.secondsWindow = secondsWindow;
        this.displayMode = displayMode;
        Log.e("Double.isNaN", "" + Double.isNaN(sourceWidth));
        Log.i("EcgView", "------width param:" + sourceWidth + ", width:" + waveWidth);
        Log.i("EcgView", "------sourceSize:" + sourceData.size());
        // Every baseline below reads leadData, scaleFactors and extraSpace as set by this call.
        computeScale(data, scale);

        lead1Start = 0;
        // Screen y grows downward and a sample is drawn at baseline - value * unit * grid * scale.
        // Placing lead I's baseline one gap plus its scaled maximum below the top therefore puts
        // its peak at y = extraSpace.
        lead1Baseline = extraSpace + leadData[0][0] * gridSize * amplitudeUnit * scaleFactors[0];
        Log.i("EcgView", "---------extraSpace:" + extraSpace + "max0:" +
                leadData[0][0] * gridSize * amplitudeUnit * scaleFactors[0]);
        lead1End = lead1Start;
        lead2Start = 0;
        // Lead II sits below two gaps, lead I's full span and its own maximum. Lead III extends
        // this with one more gap and lead II's span.
        lead2Baseline = extraSpace * 2 +
                (leadData[0][0] - leadData[0][1] + leadData[1][0]) * amplitudeUnit * gridSize *
                        scaleFactors[0];
        lead2End = lead2Start;
        lead3Start = 0;
        lead3Baseline = extraSpace * 3 + (leadData[0][0] - leadData[0][1] +
                leadData[1][0] - leadData[1][1] + leadData[2][0]) * amplitudeUnit * gridSize *
                scaleFactors[0];
        lead3End = lead3Start;

        aVRStart = 0;
        // Each later baseline is the previous baseline plus one gap, plus the distance down to the
        // previous lead's minimum (-min), plus the new lead's maximum.
        aVRBaseline = extraSpace + lead3Baseline + (leadData[3][0] - leadData[2][1]) * amplitudeUnit * gridSize *
                scaleFactors[0];
        aVRTop = 0;
        aVRGap = 0;

        aVLBaseline = extraSpace + aVRBaseline + (leadData[4][0] - leadData[3][1]) * amplitudeUnit * gridSize *
                scaleFactors[0];
        aVLGap = 0;
        aVLTop = 0;

        aVFBaseline = extraSpace + aVLBaseline + (leadData[5][0] - leadData[4][1]) * amplitudeUnit * gridSize *
                scaleFactors[0];
        aVFGap = 0;
        aVFTop = 0;

        // V1 straddles the two groups: its maximum uses the second factor, while aVF's minimum
        // above it uses the first.
        v1Baseline = extraSpace + aVFBaseline + leadData[6][0] * amplitudeUnit * gridSize * scaleFactors[1] -
                leadData[5][1] * amplitudeUnit * gridSize * scaleFactors[0];
        v1Gap = 0;
        v1Top = 0;

        // From here on both terms belong to the last six leads, so only scaleFactors[1] applies.
        v2Baseline = extraSpace + v1Baseline + (leadData[7][0] - leadData[6][1]) * amplitudeUnit * gridSize *
                scaleFactors[1];
        v2Gap = 0;
        v2Top = 0;

        v3Baseline = extraSpace + v2Baseline + (leadData[8][0] - leadData[7][1]) * amplitudeUnit * gridSize *
                scaleFactors[1];
        v3Gap = 0;
        v3Top = 0;
        v4Baseline = extraSpace + v3Baseline + (leadData[9][0] - leadData[8][1]) * amplitudeUnit * gridSize *
                scaleFactors[1];
        v4Gap = 0;
        v4Top = 0;

        v5Baseline = extraSpace + v4Baseline + (leadData[10][0] - leadData[9][1]) * amplitudeUnit * gridSize *
                scaleFactors[1];
        v5Gap = 0;
        v5Top = 0;

        v6Baseline = extraSpace + v5Baseline + (leadData[11][0] - leadData[10][1]) * amplitudeUnit * gridSize *
                scaleFactors[1];
        v6Top = 0;
        // Both extents subtract the minimum with the factor of their own group.
        lead1Offset = aVFBaseline - leadData[5][1] * amplitudeUnit * gridSize * scaleFactors[0];
        v6End = v6Baseline - leadData[11][1] * amplitudeUnit * gridSize * scaleFactors[1];

        // The buffers are filled only after all twelve baselines exist, because each y coordinate
        // is offset from its lead's baseline.
        fillWaveBuffers(sourceData);

        this.viewIds = viewIds;
        View view1 = this.parentView.findViewById(viewIds[0]);
        ViewGroup.LayoutParams params1 = view1.getLayoutParams();
        params1.width = (int) Math.ceil(waveWidth);
        // The first band adds half a gap below lead I's minimum, giving 1.5 gaps plus its span.
        // The last band also gets 1.5 gaps and the ten middle bands one gap each, so the bands
        // total 13 gaps plus every scaled span. That equals the view height minus the bottom
        // margin, before integer truncation.
        params1.height = (int) ((lead1Baseline + extraSpace / 2) - leadData[0][1] * amplitudeUnit * gridSize * scaleFactors[0]);
        view1.setLayoutParams(params1);

        // The first band gets its own listener class, built with this view.
        OnClickListener enlargeScreen = new Cardiograph12EnlargeFirstListener(this);
        view1.setOnClickListener(enlargeScreen);
        // Band indices 1-5 use the first-group factor, matching the baselines above.
        layoutLeadView(this.viewIds[1], 1, scaleFactors[0]);
        layoutLeadView(this.viewIds[2], 2, scaleFactors[0]);
        layoutLeadView(this.viewIds[3], 3, scaleFactors[0]);
        layoutLeadView(this.viewIds[4], 4, scaleFactors[0]);
        layoutLeadView(this.viewIds[5], 5, scaleFactors[0]);
        // Band indices 6-10 switch to the chest-group factor.
        layoutLeadView(this.viewIds[6], 6, scaleFactors[1]);
        layoutLeadView(this.viewIds[7], 7, scaleFactors[1]);
        layoutLeadView(this.viewIds[8], 8, scaleFactors[1]);
        layoutLeadView(this.viewIds[9], 9, scaleFactors[1]);
        layoutLeadView(this.viewIds[10], 10, scaleFactors[1]);
        View view2 = this.parentView.findViewById(this.viewIds[11]);
        ViewGroup.LayoutParams params2 = view2.getLayoutParams();
        params2.width = (int) Math.ceil(waveWidth);
        // 1.5 gaps plus V6's scaled span, closing the 13-gap total that the first band opened.
        params2.height = (int) (extraSpace * 3 / 2 + (leadData[11][0] - leadData[11][1]) * amplitudeUnit * gridSize * scaleFactors[1]);
        view2.setLayoutParams(params2);

        OnClickListener enlargeScreen2 = new Cardiograph12EnlargeLastListener(this);
        view2.setOnClickListener(enlargeScreen2);
        // The caller's list is copied, so later changes to it do not move the drawn markers.
        redMarkPositions.clear();
        redMarkPositions.addAll(redMarkers);
        // Recomputed with the new grid size and speed, e.g. 10 * 25 / 500 = 0.5 pixels per marker
        // unit.
        pixelPerUnit = gridSize * secondsWindow / this.paperSpeed;
        Log.e("ble", "调用绘制方法getVisibility" + getVisibility() + "--height-->" + viewHeight);
        // Schedules onDraw, which reads the arrays and counts just filled.
        invalidate();
    }

    /**
     * Rebuilds all twelve coordinate arrays from the packages, in package order and then lead by
     * lead. X comes straight from each point. Y is the lead's baseline minus the value converted
     * to pixels. Counts carry across packages, so one lead's segments form a single chain over the
     * whole list.
     */
    private void fillWaveBuffers(final List<EffectivePointData> businessPoints) {
        for (int i = 0; i < leadData.length; i++) {
            Log.i("EcgView", "------effective length:" + leadData[i][2]);
        }
        lead1PointCount = 0;
        lead1Coords = null;
        // + binds tighter than <<, so capacity is (ceil(len) + 50) * 4 floats, e.g. 101 + 50 =
        // 151, giving 604. Since n kept points use 4n - 2 floats, one lead can hold at most
        // ceil(len) + 50 kept points.
        lead1Coords = new float[(int) Math.ceil(leadData[0][2]) + 50 << 2];
        lead2PointCount = 0;
        lead2Coords = null;
        lead2Coords = new float[(int) Math.ceil(leadData[1][2]) + 50 << 2];
        lead3PointCount = 0;
        lead3Coords = null;
        lead3Coords = new float[(int) Math.ceil(leadData[2][2]) + 50 << 2];
        aVRPointCount = 0;
        aVRCoords = null;
        aVRCoords = new float[(int) Math.ceil(leadData[3][2]) + 50 << 2];
        aVLPointCount = 0;
        aVLCoords = null;
        aVLCoords = new float[(int) Math.ceil(leadData[4][2]) + 50 << 2];
        aVFPointCount = 0;
        aVFCoords = null;
        aVFCoords = new float[(int) Math.ceil(leadData[5][2]) + 50 << 2];
        v1PointCount = 0;
        v1Coords = null;
        v1Coords = new float[(int) Math.ceil(leadData[6][2]) + 50 << 2];
        v2PointCount = 0;
        v2Coords = null;
        v2Coords = new float[(int) Math.ceil(leadData[7][2]) + 50 << 2];
        v3PointCount = 0;
        v3Coords = null;
        v3Coords = new float[(int) Math.ceil(leadData[8][2]) + 50 << 2];
        v4PointCount = 0;
        v4Coords = null;
        v4Coords = new float[(int) Math.ceil(leadData[9][2]) + 50 << 2];
        v5PointCount = 0;
        v5Coords = null;
        v5Coords = new float[(int) Math.ceil(leadData[10][2]) + 50 << 2];
        v6PointCount = 0;
        v6Coords = null;
        v6Coords = new float[(int) Math.ceil(leadData[11][2]) + 50 << 2];
        // 首个点只写一次，其后每个点写两次，作为前一线段的终点和下一线段的起点
        for (int packageNumber = 0; packageNumber < businessPoints.size(); packageNumber++) {
            EffectivePointData pointData = businessPoints.get(packageNumber);
            List<EcgPoint> cPoints;
            cPoints = pointData.getOneGuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                // Points flagged -1 are skipped without breaking the chain, so the kept points on
                // either side are joined directly.
                if (cPoint.getFlag() != -1) {
                    // The first kept point is written once, as the start of the first segment.
                    if (lead1PointCount == 0) {
                        lead1Coords[lead1PointCount] = cPoint.getX();
                        // Example: baseline 200, raw y 320, unit 0.03125, grid 10, scale 1 gives
                        // 320 * 0.3125 = 100 px above, so y = 100.
                        lead1Coords[lead1PointCount + 1] = lead1Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        lead1PointCount = lead1PointCount + 2;
                    } else {
                        // Every later point is written twice: as the end of the open segment and
                        // as the start of the next one.
                        lead1Coords[lead1PointCount] = cPoint.getX();
                        lead1Coords[lead1PointCount + 1] = lead1Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];

                        lead1Coords[lead1PointCount + 2] = cPoint.getX();
                        lead1Coords[lead1PointCount + 3] = lead1Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        lead1PointCount = lead1PointCount + 4;
                    }
                }
            }

            // Lead II repeats the same two-slot pattern against its own baseline and count.
            cPoints = pointData.getTwoGuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                if (cPoint.getFlag() != -1) {
                    if (lead2PointCount == 0) {
                        lead2Coords[lead2PointCount] = cPoint.getX();
                        lead2Coords[lead2PointCount + 1] = lead2Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        lead2PointCount = lead2PointCount + 2;
                    } else {
                        lead2Coords[lead2PointCount] = cPoint.getX();
                        lead2Coords[lead2PointCount + 1] = lead2Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];

                        lead2Coords[lead2PointCount + 2] = cPoint.getX();
                        lead2Coords[lead2PointCount + 3] = lead2Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        lead2PointCount = lead2PointCount + 4;
                    }
                }
            }

            cPoints = pointData.getThreeGuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                if (cPoint.getFlag() != -1) {
                    if (lead3PointCount == 0) {
                        lead3Coords[lead3PointCount] = cPoint.getX();
                        lead3Coords[lead3PointCount + 1] = lead3Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        lead3PointCount = lead3PointCount + 2;
                    } else {
                        lead3Coords[lead3PointCount] = cPoint.getX();
                        lead3Coords[lead3PointCount + 1] = lead3Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];

                        lead3Coords[lead3PointCount + 2] = cPoint.getX();
                        lead3Coords[lead3PointCount + 3] = lead3Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        lead3PointCount = lead3PointCount + 4;
                    }
                }
            }

            // aVR through aVF still use scaleFactors[0], as in their baselines and band heights.
            cPoints = pointData.getAVRGuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                if (cPoint.getFlag() != -1) {
                    if (aVRPointCount == 0) {
                        aVRCoords[aVRPointCount] = cPoint.getX();
                        aVRCoords[aVRPointCount + 1] = aVRBaseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        aVRPointCount = aVRPointCount + 2;
                    } else {
                        aVRCoords[aVRPointCount] = cPoint.getX();
                        aVRCoords[aVRPointCount + 1] = aVRBaseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];

                        aVRCoords[aVRPointCount + 2] = cPoint.getX();
                        aVRCoords[aVRPointCount + 3] = aVRBaseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        aVRPointCount = aVRPointCount + 4;
                    }
                }
            }

            cPoints = pointData.getAVLGuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                if (cPoint.getFlag() != -1) {
                    if (aVLPointCount == 0) {
                        aVLCoords[aVLPointCount] = cPoint.getX();
                        aVLCoords[aVLPointCount + 1] = aVLBaseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        aVLPointCount = aVLPointCount + 2;
                    } else {
                        aVLCoords[aVLPointCount] = cPoint.getX();
                        aVLCoords[aVLPointCount + 1] = aVLBaseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];

                        aVLCoords[aVLPointCount + 2] = cPoint.getX();
                        aVLCoords[aVLPointCount + 3] = aVLBaseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        aVLPointCount = aVLPointCount + 4;
                    }
                }
            }

            cPoints = pointData.getAVFGuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                if (cPoint.getFlag() != -1) {
                    if (aVFPointCount == 0) {
                        aVFCoords[aVFPointCount] = cPoint.getX();
                        aVFCoords[aVFPointCount + 1] = aVFBaseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        aVFPointCount = aVFPointCount + 2;
                    } else {
                        aVFCoords[aVFPointCount] = cPoint.getX();
                        aVFCoords[aVFPointCount + 1] = aVFBaseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];

                        aVFCoords[aVFPointCount + 2] = cPoint.getX();
                        aVFCoords[aVFPointCount + 3] = aVFBaseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[0];
                        aVFPointCount = aVFPointCount + 4;
                    }
                }
            }

            // From V1 on, the chest leads use scaleFactors[1], matching the second group in
            // computeScale.
            cPoints = pointData.getV1GuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                if (cPoint.getFlag() != -1) {
                    if (v1PointCount == 0) {
                        v1Coords[v1PointCount] = cPoint.getX();
                        v1Coords[v1PointCount + 1] = v1Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v1PointCount = v1PointCount + 2;
                    } else {
                        v1Coords[v1PointCount] = cPoint.getX();
                        v1Coords[v1PointCount + 1] = v1Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];

                        v1Coords[v1PointCount + 2] = cPoint.getX();
                        v1Coords[v1PointCount + 3] = v1Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v1PointCount = v1PointCount + 4;
                    }
                }
            }

            cPoints = pointData.getV2GuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                if (cPoint.getFlag() != -1) {
                    if (v2PointCount == 0) {
                        v2Coords[v2PointCount] = cPoint.getX();
                        v2Coords[v2PointCount + 1] = v2Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v2PointCount = v2PointCount + 2;
                    } else {
                        v2Coords[v2PointCount] = cPoint.getX();
                        v2Coords[v2PointCount + 1] = v2Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];

                        v2Coords[v2PointCount + 2] = cPoint.getX();
                        v2Coords[v2PointCount + 3] = v2Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v2PointCount = v2PointCount + 4;
                    }
                }
            }

            cPoints = pointData.getV3GuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                if (cPoint.getFlag() != -1) {
                    if (v3PointCount == 0) {
                        v3Coords[v3PointCount] = cPoint.getX();
                        v3Coords[v3PointCount + 1] = v3Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v3PointCount = v3PointCount + 2;
                    } else {
                        v3Coords[v3PointCount] = cPoint.getX();
                        v3Coords[v3PointCount + 1] = v3Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];

                        v3Coords[v3PointCount + 2] = cPoint.getX();
                        v3Coords[v3PointCount + 3] = v3Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v3PointCount = v3PointCount + 4;
                    }
                }
            }

            cPoints = pointData.getV4GuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                if (cPoint.getFlag() != -1) {
                    if (v4PointCount == 0) {
                        v4Coords[v4PointCount] = cPoint.getX();
                        v4Coords[v4PointCount + 1] = v4Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v4PointCount = v4PointCount + 2;
                    } else {
                        v4Coords[v4PointCount] = cPoint.getX();
                        v4Coords[v4PointCount + 1] = v4Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];

                        v4Coords[v4PointCount + 2] = cPoint.getX();
                        v4Coords[v4PointCount + 3] = v4Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v4PointCount = v4PointCount + 4;
                    }
                }
            }

            cPoints = pointData.getV5GuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                if (cPoint.getFlag() != -1) {
                    if (v5PointCount == 0) {
                        v5Coords[v5PointCount] = cPoint.getX();
                        v5Coords[v5PointCount + 1] = v5Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v5PointCount = v5PointCount + 2;
                    } else {
                        v5Coords[v5PointCount] = cPoint.getX();
                        v5Coords[v5PointCount + 1] = v5Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];

                        v5Coords[v5PointCount + 2] = cPoint.getX();
                        v5Coords[v5PointCount + 3] = v5Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v5PointCount = v5PointCount + 4;
                    }
                }
            }

            // V6 is the last lead. Its buffer ends with a dangling segment start, which onDraw's
            // count - 2 drops.
            cPoints = pointData.getV6GuideData();
            for (int i = 0; i < cPoints.size(); i++) {
                EcgPoint cPoint = cPoints.get(i);
                if (cPoint.getFlag() != -1) {
                    if (v6PointCount == 0) {
                        v6Coords[v6PointCount] = cPoint.getX();
                        v6Coords[v6PointCount + 1] = v6Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v6PointCount = v6PointCount + 2;
                    } else {
                        v6Coords[v6PointCount] = cPoint.getX();
                        v6Coords[v6PointCount + 1] = v6Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];

                        v6Coords[v6PointCount + 2] = cPoint.getX();
                        v6Coords[v6PointCount + 3] = v6Baseline - cPoint.getY() *
                                amplitudeUnit * gridSize * scaleFactors[1];
                        v6PointCount = v6PointCount + 4;
                    }
                }
            }
        }
    }

    /**
     * Width from a count of grid units: pixelPerUnit * units * 8, e.g. 0.5 * 100 * 8 = 400 px. It
     * also updates waveWidth.
     */
    private void setViewWidth(int gridWidthInViewPort) {
        waveWidth = pixelPerUnit * gridWidthInViewPort * gridCells;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) Math.ceil(waveWidth);
        this.setLayoutParams(params);
    }

    /**
     * Gives a middle band the shared wave width and a height of one gap plus its scaled span, then
     * attaches a listener carrying the lead index.
     */
    private void layoutLeadView(int viewId, int leadIndex, float scaleFactor) {
        final View view = this.parentView.findViewById(viewId);
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) Math.ceil(waveWidth);
        // For example, with a gap of 40, a span of 10 cells, grid 10 and scale 0.5, the height is
        // 40 + 50 = 90 px, truncated to int.
        params.height = (int) (extraSpace +
                (leadData[leadIndex][0] - leadData[leadIndex][1]) * amplitudeUnit * gridSize * scaleFactor);
        view.setLayoutParams(params);

        OnClickListener enlargeScreen = new Cardiograph12EnlargeIndexListener(this, leadIndex);
        view.setOnClickListener(enlargeScreen);
    }

    /**
     * Paints one half-transparent red band per stored marker across the full view height.
     */
    private void drawRedMarkers(Canvas canvas) {
        paint.setColor(Color.parseColor("#88ff0000"));
        for (int i = 0; i < redMarkPositions.size(); i++) {
            int marker = redMarkPositions.get(i);
            // 标记序号乘以16得到起始位置，宽度为15个单位
            float msStart = marker << 4;
            // The marker index shifted left by 4 is the start in time units (index * 16), and the
            // band is 15 units wide. For example, marker 3 gives 48 units, which at 0.5 px per
            // unit runs from x = 24 to 31.5.
            float pStart = msStart * pixelPerUnit;
            float pEnd = pStart + pixelPerUnit * 15;
            canvas.drawRect(pStart, 0, pEnd, getMeasuredHeight(), paint);
        }
    }
}
