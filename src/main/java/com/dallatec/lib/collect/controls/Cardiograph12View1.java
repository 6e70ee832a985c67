/*
 * Renders a live twelve-lead ECG over a grid. Each appendData block supplies eight channel rows,
 * from which the view derives six limb leads and six chest leads, thins the new samples with
 * simplifyRange and requests a redraw. appendData moves through three phases that share the write
 * index and the running total: it caches until windowSamples is passed, then sizes gains and rows
 * from the cached ranges and fills the display arrays, then overwrites those arrays circularly,
 * calling recalculate on each wrap. onDraw paints the grid, labels and calibration pulse, and
 * drawTraces draws the traces from baselines stored by computeLayout.
 */
package com.dallatec.lib.collect.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.binding.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom View that holds all of its acquisition and layout state itself; nothing beyond the grid
 * is drawn until appendData has passed the caching phase and set dataReady. The view must have a
 * measured, non-zero size before that phase ends, because the display arrays, the segment table
 * and the first gain choice are all derived from getMeasuredWidth and getMeasuredHeight at that
 * moment. They are not rebuilt when the size later changes; only viewWidth and viewHeight follow
 * onSizeChanged.
 */
public class Cardiograph12View1 extends View {
    int screenX,screenY;    // 绘图区左上角在屏幕坐标系的x，y坐标
    int verticalLines;      // 竖向小格数量
    int boldVerticalLines;  // 粗竖线数量
    int boldHorizontalLines;  // 粗横线数量

    protected Paint paint;
    float viewWidth;    // 绘图区的宽度
    float viewHeight;   // 绘图区的高度
    /**
     * The two-argument constructor recomputes this as cellSize * 25 / sampleRate = 10 * 25 / 500 =
     * 0.5 pixels per sample. One second of data (500 samples) therefore spans 250 pixels, or 25
     * small cells, which is the speed onDraw prints as "25mm/s". Every x coordinate in the raw and
     * display arrays is a sample index times this step.
     */
    float sampleStep = 0.5f;   // 相邻采样点的x间距
    protected Context context;
    /**
     * Only incremented inside the per-call log line in appendData.
     */
    int callCount;
    /**
     * Set once at the end of the second phase of appendData and cleared only by reset; while it is
     * false, onDraw paints only the grid and appendData keeps caching or builds the layout.
     */
    private boolean dataReady; // 数据是否准备完毕，即是否已经可以绘制波形

    protected int traceColor = Color.parseColor("#76f112"); // 波形颜色
    protected int majorGridColor = Color.parseColor("#1b4200");// 大方格的颜色
    protected int minorGridColor = Color.parseColor("#092100");// 小方格色彩
    protected int backgroundColor = Color.BLACK;
    protected int labelColor = Color.parseColor("#D3D3D3");
    /**
     * Base unit for all geometry: grid spacing, the calibration pulse and the pixel height of one
     * scaled amplitude unit all multiply by it, and the gain fitting counts the view height in
     * multiples of it.
     */
    protected float cellSize = 10; // 小方格的边长，单位为像素
    int screenOrigin[];      // 绘图区左上角在屏幕坐标系的x，y坐标
    /**
     * Drawn y offsets multiply raw values by unitScale, cellSize and one of these entries, so at
     * 1f a value whose scaled size is one unit moves the trace by one small cell, and at 2f by two
     * cells. onDraw prints the chest entry times ten, giving "5mm/mv", "10mm/mv" or "20mm/mv".
     */
    float[] gainTable = {0.5f, 1f, 2f, 0.1f};          // 增益系数表 0: 5mm/mV,1: 10mm/mv,2: 20mm/mv, 3: 1mm/mv
    /**
     * Tried in order from the largest gain to the smallest; the first pair whose total scaled
     * height fits wins. Element 0 indexes the limb gain and element 1 the chest gain, and every
     * pair listed here uses the same index for both groups.
     */
    int[][] gainIndexPairs = {{2, 2}, {1, 1}, {0, 0}};          // 尝试用不同的增益(索引)来适应窗口高度
    int[] gainIndex = new int[2];                   // 当前增益索引,即增益系数表的下标
    /**
     * Spare height in pixels added once per row above each baseline: the leftover small cells
     * times cellSize, divided by thirteen (leadCount + 1). With 12 cells left over and cellSize 10
     * it is 120 / 13 ≈ 9.2 pixels per row.
     */
    float rowOffset = 0.0f;                      // 各导联之间平均分配的剩余高度
    float rhythmStartX;
    float rhythmBaseY;
    /**
     * Five small cells; onDraw assigns it again from cellSize before drawing the bold lines, so a
     * changed cellSize takes effect on the next frame.
     */
    protected float majorCellSize = cellSize * 5;

    /**
     * Overwritten from data[0].length on every appendData call, so the initial 8 matters only
     * before the first call; all write loops, simplify ranges and wrap checks use the length of
     * the latest block.
     */
    private int blockLength = 8;     // 每次收到的数据块长度
    private static final int ALERT_COLOR = Color.RED;
    private static final int CALIBRATION_COLOR = Color.parseColor("#D3D3D3");

    /**
     * Set by each appendData call and read only by onDraw to pick one of three footer texts;
     * values other than 0, 1 and 2 draw no footer while the filter preference is on.
     */
    private int filterIndex = 2;     // 当前滤波设置

    /**
     * Both entries are raw sample values, not millivolts. They are filled in the second phase of
     * appendData and refreshed by recalculate, and both passes cap the span at 20 scaled units and
     * lift a raw span under 5 to 5 scaled units before computeLayout reads them.
     */
    float[][] leadRange;// 每导联数据的近似最大值和最小值，[][0]存最大值，[][1]存最小值

    /**
     * drawTraces compares each amplitude with this value by exact float equality and starts a new
     * polyline after it. In the third phase appendData writes it into the guardSamples slots right
     * after the write position, so the newest sample is not connected to older data still lying
     * further right.
     */
    private float gapValue = 0.143528f;  // 写入位置之后的空白标记，绘制时在此断开
    /**
     * Multiplies raw sample values into the scaled units used for layout and drawing; with this
     * default a raw value of 320 becomes 10 units, i.e. 10 small cells at gain 1. calibrate
     * replaces it, and the new value applies to every later frame and to layouts computed
     * afterwards.
     */
    private float unitScale = 0.03125f;  // AD值到毫伏(mV)的转换比例
    /**
     * Only used by the constructor to derive sampleStep.
     */
    private float sampleRate = 500;     // 采样率
    /**
     * simplifyRange overwrites the amplitude of points it discards with this value, and drawTraces
     * skips any point equal to it while keeping the previous point as the line start, so the trace
     * bridges straight over the discarded points.
     */
    private float fillValue = 0.3247812f; // 被简化掉、不绘制的点
    /**
     * Display arrays are allocated this many slots longer than one screen; writing wraps at length
     * minus guardSamples, drawing stops there too, and the spare slots take the gap markers when
     * the write position sits at the right edge, which keeps the marker loop inside the array.
     */
    private int guardSamples = 8; // 写入位置后预留的空白点数
    private static final int leadCount = 12;            // 导联数量
    /**
     * appendData stays in its caching phase while the running total is at most this value, and the
     * range scan in the next phase reads exactly this many cached samples. The raw arrays below
     * are 100 samples longer, which bounds the size of the block that crosses the threshold.
     */
    private int windowSamples = 850; // 开始动态显示前缓存的采样点数
    /**
     * Row 0 holds amplitudes and row 1 the x positions i * sampleStep, which are written once at
     * allocation and not changed afterwards; only row 0 is overwritten as data arrives. These
     * arrays are null before the second phase of appendData and after reset, and drawTraces skips
     * null leads.
     */
    private float[][] leadIData;        // 各导联显示数据，[0]为幅值，[1]为x坐标
    private float[][] leadIIData;
    private float[][] leadIIIData;
    private float[][] aVRData;
    private float[][] aVLData;
    private float[][] aVFData;
    private float[][] v1Data;
    private float[][] v2Data;
    private float[][] v3Data;
    private float[][] v4Data;
    private float[][] v5Data;
    private float[][] v6Data;

    /**
     * Capacity 950 samples per lead. The caching phase writes at offset mTotalLength while it is
     * at most 850, so the last cached block ends below index 850 + blockLength and blocks of up to
     * 100 samples stay in bounds. With 8-sample blocks the phase ends after 107 calls holding 856
     * samples.
     */
    private float[][] rawLeadI = new float[2][windowSamples + 100];  // 开始显示前缓存的原始数据
    private float[][] rawLeadII = new float[2][windowSamples + 100];
    private float[][] rawLeadIII = new float[2][windowSamples + 100];
    private float[][] rawAVR = new float[2][windowSamples + 100];
    private float[][] rawAVL = new float[2][windowSamples + 100];
    private float[][] rawAVF = new float[2][windowSamples + 100];
    private float[][] rawV1 = new float[2][windowSamples + 100];
    private float[][] rawV2 = new float[2][windowSamples + 100];
    private float[][] rawV3 = new float[2][windowSamples + 100];
    private float[][] rawV4 = new float[2][windowSamples + 100];
    private float[][] rawV5 = new float[2][windowSamples + 100];
    private float[][] rawV6 = new float[2][windowSamples + 100];

    /**
     * Index of the next display slot to write. During the caching phase it grows in step with
     * mTotalLength, so both hold the same value; afterwards it wraps within length minus
     * guardSamples while mTotalLength keeps growing.
     */
    private int mWriteIndex;

    /**
     * Count of samples received per lead since the last reset. It selects the phase of appendData
     * and, in the first two phases, the write offset; once the display arrays exist it is only
     * incremented.
     */
    private int mTotalLength;
    /**
     * One row per lead of [max, min] pairs: entry 2s is the largest and entry 2s + 1 the smallest
     * value seen in segment s of mPixelSampling samples. recalculate derives new lead ranges from
     * these pairs.
     */
    private float[][] mGuideLinesArrayMinMax;
    /**
     * For a 1080-pixel width this is floor(1080 / 0.5) = 2160 samples, the number of slots in
     * which data is written and drawn.
     */
    private int screenPointCount;   // 一屏宽度可容纳的采样点数

    /**
     * Sums of ceil(span × unitScale) over the six limb leads and the six chest leads, i.e. row
     * heights in small cells at gain 1. recalculate zeroes them before summing; the second phase
     * of appendData adds to their current values, which reset sets to zero.
     */
    int sumLimbUnits = 0;   // 肢导大格格子总数
    int sumChestUnits = 0;  // 胸导大格格子总数
    /**
     * Stored only; the gain fitting works with its own limitUnits, which is this count minus
     * thirteen.
     */
    int heightUnits;        // 屏幕(绘图区域)高度分出的小格数

    /**
     * 600 samples are 300 pixels at 0.5 pixels per sample, or 1.2 seconds at 500 samples per
     * second; a write position divided by this selects the segment pair to update.
     */
    private final int mPixelSampling = 600; // 统计最大最小值的分段长度

    float[][] scratchBuffer;

    /**
     * Layout-inflation constructor: delegates to the three-argument form with style 0, then clears
     * dataReady and recomputes sampleStep from cellSize and sampleRate, giving 0.5.
     */
    public Cardiograph12View1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

        dataReady = false;

        sampleStep = cellSize * 25 / sampleRate;
    }

    /**
     * Creates the shared Paint, the two-element buffer for getLocationOnScreen, the 12 × 2 lead
     * range table and a 12 × 1530 float array. The display arrays and the segment table are not
     * created here; appendData allocates them once the view has a measured size.
     */
    public Cardiograph12View1(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        paint = new Paint();
        this.context = context;

        screenOrigin = new int[2];
        // 每导联数据的近似最大值和最小值
        leadRange = new float[12][2];
        scratchBuffer = new float[leadCount][1530];
    }

    /**
     * Code-only constructor; it passes a null attribute set through the two-argument form, so
     * sampleStep and dataReady are initialised the same way.
     */
    public Cardiograph12View1(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Each frame paints the background and grid, then, once data is ready, the lead labels, the
     * speed, gain and filter footer, the traces and a calibration pulse. It only reads state that
     * appendData and computeLayout prepared, so all positions follow the most recent layout.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);// 背景
        // Fills screenOrigin with this view's on-screen position and copies it into screenX and
        // screenY on every frame.
        getLocationOnScreen(screenOrigin);
        screenX = screenOrigin[0];
        screenY = screenOrigin[1];
        // For a 1080-pixel width and cellSize 10 this gives 108, and the loop draws 109 lines from
        // x = 0 to x = 1080; their length comes from viewHeight, which onSizeChanged keeps
        // current.
        verticalLines = (int) (getMeasuredWidth() / cellSize);// 计算竖向小格数

        paint.setColor(minorGridColor);// 小方格色彩
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);// 小方格的边线宽度

        //绘制竖向小格
        for (int i = 0; i <= verticalLines; i++)
            canvas.drawLine(i * cellSize, 0, i * cellSize, viewHeight, paint);//四个数据 ：1.x起点，2.y起点，3.x终点，4.y终点 。

        //绘制横向小格
        final int horizontalLines = (int) (getMeasuredHeight() / cellSize);
        // Horizontal lines are counted from the measured height but run across viewWidth; a
        // 1000-pixel height gives 100 cells and 101 lines including both edges.
        for (int i = 0; i <= horizontalLines; i++)
            canvas.drawLine(0, i * cellSize,viewWidth, i * cellSize, paint);

        // Recomputed from cellSize here so the bold grid stays five small cells wide even if
        // cellSize has changed since construction.
        majorCellSize = cellSize * 5;

        paint.setColor(majorGridColor);// 较大方格色彩
        // Bold lines every five small cells, drawn over the minor grid: 1080 / 50 gives 21, so 22
        // bold vertical lines.
        boldVerticalLines = (int) (getMeasuredWidth() / majorCellSize);
        for (int i = 0; i <= boldVerticalLines; i++)
            canvas.drawLine(i * majorCellSize, 0, i * majorCellSize, viewHeight, paint);

        boldHorizontalLines = (int) (getMeasuredHeight() / majorCellSize);
        for (int i = 0; i <= boldHorizontalLines; i++)
            canvas.drawLine(0, i * majorCellSize,viewWidth, i * majorCellSize, paint);

        // Everything inside depends on the baselines and gains set by computeLayout, which first
        // runs near the end of the same appendData call that sets this flag.
        if (dataReady) {
            // Clears the stroke style and width used for the grid, so the labels are drawn with
            // the default fill style.
            paint.reset();

            paint.setColor(labelColor);
            paint.setTextSize(35);
            // Each label sits 70 pixels right of its lead's start x and 20 pixels above its
            // baseline, so it moves with every computeLayout; with all start x values at 0 the
            // labels form one column at x = 70.
            canvas.drawText("I", leadIStartX + 70, leadIBaseY - 20, paint);
            canvas.drawText("II", leadIIStartX + 70, leadIIBaseY - 20, paint);
            canvas.drawText("III", leadIIIStartX + 70, leadIIIBaseY - 20, paint);
            canvas.drawText("aVR", aVRStartX + 70, aVRBaseY - 20, paint);
            canvas.drawText("aVL", aVLStartX + 70, aVLBaseY - 20, paint);
            canvas.drawText("aVF", aVFStartX + 70, aVFBaseY - 20, paint);
            canvas.drawText("V1", v1StartX + 70, v1BaseY - 20, paint);
            canvas.drawText("V2", v2StartX + 70, v2BaseY - 20, paint);
            canvas.drawText("V3", v3StartX + 70, v3BaseY - 20, paint);
            canvas.drawText("V4", v4StartX + 70, v4BaseY - 20, paint);
            canvas.drawText("V5", v5StartX + 70, v5BaseY - 20, paint);
            canvas.drawText("V6", v6StartX + 70, v6BaseY - 20, paint);

            // 显示走纸速度和增益信息
            paint.setTextSize(25);
            paint.setColor(Color.RED);
            paint.setAlpha(127);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Both footer lines share a baseline two small cells above the bottom edge and are
            // drawn in red at alpha 127: the speed is right-aligned to the right edge, the gain
            // left-aligned at x = 0.
            canvas.drawText("25mm/s", getMeasuredWidth(), getMeasuredHeight() - 2 * cellSize, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            // Reports the chest gain only: gainTable value 1 prints "10mm/mv", 0.5 prints "5mm/mv"
            // after the int cast, and 2 prints "20mm/mv".
            canvas.drawText("" + (int) (gainTable[gainIndex[1]] * 10) + "mm/mv", 0, getMeasuredHeight() - 2 * cellSize, paint);

            paint.setTextAlign(Paint.Align.CENTER);
            // The footer depends on the "filter_setting" preference read through PrefsStore on
            // every frame; when it is on, filterIndex from the latest appendData chooses which of
            // three texts is centred at the bottom.
            if (PrefsStore.getBoolean(context, "filter_setting", true)) {
                if (filterIndex == 0) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|OFF", getMeasuredWidth() * 0.5f, getMeasuredHeight() - 2 * cellSize, paint);
                } else if (filterIndex == 1) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|25Hz", getMeasuredWidth() * 0.5f, getMeasuredHeight() - 2 * cellSize, paint);
                } else if (filterIndex == 2) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|35Hz", getMeasuredWidth() * 0.5f, getMeasuredHeight() - 2 * cellSize, paint);
                }
            } else {
                canvas.drawText("工频|OFF,基线|OFF|肌电|OFF", getMeasuredWidth() * 0.5f, getMeasuredHeight() - 2 * cellSize, paint);
            }

            // drawTraces leaves the paint anti-aliased with stroke width 2, which the calibration
            // pulse below inherits after its colour is changed.
            drawTraces(canvas);

            paint.setColor(CALIBRATION_COLOR);
            paint.setStyle(Paint.Style.STROKE);

            // The pulse starts six small cells above the bottom: flat from x 10 to 30, up by
            // cellSize × 10 × chest gain, flat to x 50, down and flat to x 70. At gain 1 and
            // cellSize 10 it rises 100 pixels; at gain 0.5 it rises 50.
            float y = getMeasuredHeight() - cellSize * 6;//绘制定标线
            float g = gainTable[gainIndex[1]];//增益
            Path path = new Path();
            path.moveTo(10, y);
            path.lineTo(30, y);
            path.lineTo(30, y - cellSize * 10 * g);
            path.lineTo(50, y - cellSize * 10 * g);
            path.lineTo(50, y);
            path.lineTo(70, y);
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * Called when the size of this view has changed.
     *
     * @param w       Current width of this view.
     * @param h       Current height of this view.
     * @param oldw    Old width of this view.
     * @param oldh    Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the grid extents in step with the view size; the second phase of appendData also
        // overwrites both from the measured size when it builds the layout.
        viewWidth = (float) w;
        viewHeight = (float) h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Start x and baseline y for each lead; computeLayout sets every start x and its Alt twin to
     * 0, and each baseline is the pixel y at which an amplitude of 0 is drawn, measured downward
     * from the top of the view.
     */
    float leadIStartX;      // I导波形起点的x值
    float leadIBaseY;       // I导波形基线的y值
    float leadIStartXAlt;
    float leadIIStartX;
    float leadIIBaseY;
    float leadIIStartXAlt;
    float leadIIIStartX;
    float leadIIIBaseY;
    float leadIIIStartXAlt;
    float aVRStartX;
    float aVRBaseY;
    float aVRStartXAlt;
    float aVLStartX;
    float aVLBaseY;
    float aVLStartXAlt;
    float aVFStartX;
    float aVFBaseY;
    float aVFStartXAlt;
    float v1StartX;
    float v1BaseY;
    float v1StartXAlt;
    float v2StartX;
    float v2BaseY;
    float v2StartXAlt;
    float v3StartX;
    float v3BaseY;
    float v3StartXAlt;
    float v4StartX;
    float v4BaseY;
    float v4StartXAlt;
    float v5StartX;
    float v5BaseY;
    float v5StartXAlt;
    float v6StartX;
    float v6BaseY;
    float v6StartXAlt;

    // 根据各导联幅值范围和增益计算每个导联的起点和基线位置
    private void computeLayout() {
        leadIStartX = 0.0f;
        leadIBaseY = cellSize + rowOffset + leadRange[0][0] * unitScale * cellSize * gainTable[gainIndex[0]];

        leadIStartXAlt = 0.0f;

        leadIIStartX = 0;
        // Continuing the example, lead I's raw span of 480 rounds to ceil(15) = 15 cells, so with
        // lead II's maximum at 160 its baseline is 2 × 15 + 15 × 10 + 50 = 230 pixels.
        leadIIBaseY = (cellSize + rowOffset) * 2 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + leadRange[1][0] * unitScale * cellSize) * gainTable[gainIndex[0]];

        leadIIStartXAlt = leadIIStartX;

        leadIIIStartX = 0;
        leadIIIBaseY = (cellSize + rowOffset) * 3 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) * unitScale) * cellSize + leadRange[2][0] * unitScale * cellSize) * gainTable[gainIndex[0]];

        leadIIIStartXAlt = leadIIIStartX;

        aVRStartX = 0;
        aVRBaseY = (cellSize + rowOffset) * 4 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) * unitScale) * cellSize
                + leadRange[3][0] * unitScale * cellSize) * gainTable[gainIndex[0]];

        aVRStartXAlt = aVRStartX;

        aVLStartX = 0;
        aVLBaseY = (cellSize + rowOffset) * 5 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) * unitScale) * cellSize
                + leadRange[4][0] * unitScale * cellSize) * gainTable[gainIndex[0]];

        aVLStartXAlt = aVLStartX;

        aVFStartX = 0;
        aVFBaseY = (cellSize + rowOffset) * 6 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) * unitScale) * cellSize
                + leadRange[5][0] * unitScale * cellSize) * gainTable[gainIndex[0]];

        aVFStartXAlt = aVFStartX;

        v1StartX = 0;
        // The bracket holding the six limb row heights is scaled by the limb gain and V1's own
        // maximum by the chest gain, so when the two gains differ the chest rows start right below
        // the limb rows at their own scale.
        v1BaseY = (cellSize + rowOffset) * 7 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) * unitScale) * cellSize) * gainTable[gainIndex[0]]
                + leadRange[6][0] * unitScale * cellSize * gainTable[gainIndex[1]];

        v1StartXAlt = v1StartX;
        v2StartX = 0;
        v2BaseY = (cellSize + rowOffset) * 8 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) * unitScale) * cellSize) * gainTable[gainIndex[0]]
                + ((float) Math.ceil((leadRange[6][0] - leadRange[6][1]) * unitScale) * cellSize
                + leadRange[7][0] * unitScale * cellSize) * gainTable[gainIndex[1]];

        v2StartXAlt = v2StartX;
        v3StartX = 0;
        v3BaseY = (cellSize + rowOffset) * 9 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) * unitScale) * cellSize) * gainTable[gainIndex[0]]
                + ((float) Math.ceil((leadRange[6][0] - leadRange[6][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[7][0] - leadRange[7][1]) * unitScale) * cellSize
                + leadRange[8][0] * unitScale * cellSize) * gainTable[gainIndex[1]];

        v3StartXAlt = v3StartX;
        v4StartX = 0;
        v4BaseY = (cellSize + rowOffset) * 10 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) * unitScale) * cellSize) * gainTable[gainIndex[0]]
                + ((float) Math.ceil((leadRange[6][0] - leadRange[6][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[7][0] - leadRange[7][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[8][0] - leadRange[8][1]) * unitScale) * cellSize
                + leadRange[9][0] * unitScale * cellSize) * gainTable[gainIndex[1]];

        v4StartXAlt = v4StartX;
        v5StartX = 0;
        v5BaseY = (cellSize + rowOffset) * 11 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) * unitScale) * cellSize) * gainTable[gainIndex[0]]
                + ((float) Math.ceil((leadRange[6][0] - leadRange[6][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[7][0] - leadRange[7][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[8][0] - leadRange[8][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[9][0] - leadRange[9][1]) * unitScale) * cellSize
                + leadRange[10][0] * unitScale * cellSize) * gainTable[gainIndex[1]];

        v5StartXAlt = v5StartX;
        v6StartX = 0;
        v6BaseY = (cellSize + rowOffset) * 12 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) * unitScale) * cellSize) * gainTable[gainIndex[0]]
                + ((float) Math.ceil((leadRange[6][0] - leadRange[6][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[7][0] - leadRange[7][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[8][0] - leadRange[8][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[9][0] - leadRange[9][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[10][0] - leadRange[10][1]) * unitScale) * cellSize
                + leadRange[11][0] * unitScale * cellSize) * gainTable[gainIndex[1]];

        v6StartXAlt = v6StartX;

        // Takes the same value as the first part of v1BaseY: six row offsets plus the six limb row
        // heights at the limb gain.
        rhythmStartX = (cellSize + rowOffset) * 6 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) * unitScale) * cellSize
                + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) * unitScale) * cellSize) * gainTable[gainIndex[0]];
        // V6's baseline minus its scaled minimum, i.e. the pixel y at which V6's range minimum is
        // drawn.
        rhythmBaseY = v6BaseY - leadRange[11][1] * unitScale * cellSize * gainTable[gainIndex[1]];

    }

    // 折线简化：区间内偏离首尾连线不超过1的点标记为不绘制
    private void simplifyRange(int start, int end, float[][] source) {
        int next;
        while (true) {
            // 寻找参考线的函数参数 A x + B y + C = 0
            double A = (source[0][start] - source[0][end]) / Math.sqrt(Math.pow(source[0][start] - source[0][end], 2)
                    + Math.pow(source[1][start] - source[1][end], 2));

            double B = (source[1][end] - source[1][start]) / Math.sqrt(Math.pow(source[0][start] - source[0][end], 2)
                    + Math.pow(source[1][start] - source[1][end], 2));

            double C = (source[1][start] * source[0][end] - source[1][end] * source[0][start]) / Math.sqrt(Math.pow(source[0][start] - source[0][end], 2)
                    + Math.pow(source[1][start] - source[1][end], 2));

            // With end = start + 1 there are no interior points, so the method returns; this also
            // ends a recursive call on two adjacent points without marking anything.
            next = start + 1;
            if (end == next)
                return;
            List<Double> distance = new ArrayList<>();

            for (int i = next; i < end; i++) {

                // Example: a chord from (0, 0) to (3.5, 0) with one interior amplitude of 5 gives
                // A = 0, B = 1, C = 0 and a distance of 5, so that point splits the range;
                // amplitudes of 0.8 everywhere would give 0.8 and all interior points would be
                // marked.
                double tempDistance = Math.abs(A * source[1][i] + B * source[0][i] + C) / Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2));
                distance.add(tempDistance);
            }

            double maxDistance = distance.get(0);
            for (int i = 1; i < distance.size(); i++) {
                if (distance.get(i) > maxDistance)
                    maxDistance = distance.get(i);
            }
            // Written as a negated test, so a NaN distance also ends the splitting; that happens
            // when start and end coincide in both coordinates, and the interior is then marked as
            // discarded.
            if (!(maxDistance > 1)) {
                break;
            }
            int secondStart = 0;
            // Rescans to find the index whose distance equals the maximum; with ties the last
            // matching index wins, because later matches overwrite earlier ones.
            for (int i = next; i < end; i++) {

                double tempDistance = Math.abs(A * source[1][i] + B * source[0][i] + C) / Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2));

                if (tempDistance == maxDistance)
                    secondStart = i;
            }

            // Recursion finishes start..farthest completely; the loop then restarts with farthest
            // as the new start, so the right part is handled iteratively rather than by a second
            // recursive call.
            simplifyRange(start, secondStart, source);
            start = secondStart;
        }
        // Reached only through the break, with next = start + 1 for the current start; only the
        // points strictly between start and end are marked, leaving both ends as drawn vertices.
        for (int i = next; i < end; i++) {
            source[0][i] = fillValue;
        }
    }


    /**
     * 设置AD值到毫伏的转换比例
     */
    public final void calibrate( ) {
        unitScale = (float) (10 / ((Math.pow(2, 15) - 1) / 400));
    }

    /**
     * 接收一块12导联数据：先缓存，够一屏后计算布局，之后循环写入显示数组
     */
    public final void appendData(short[][] data, int filter) {
        this.filterIndex = filter;

        Log.i("lyj", "------count:" + callCount++);
        // Every later loop bound and simplify range uses this length, so all rows of the block
        // must have at least this many samples.
        blockLength = data[0].length;
        // Example: with 8-sample blocks the totals 0, 8, ..., 848 all pass this test, and the call
        // that finds 856 moves on to the layout phase.
        if (mTotalLength <= windowSamples) {    // 数据不足，先缓存
            for (int i = 0; i < leadCount; i++) {
                switch (i) {
                    case 0:
                        for (int j = 0; j < data[0].length; j++) {
                            rawLeadI[0][mTotalLength + j] = data[i][j];
                            rawLeadI[1][mTotalLength + j] = (mTotalLength + j) * sampleStep;
                        }
                        // Thins the block just written; its first and last samples stay, so
                        // consecutive blocks join at real samples even though each block is
                        // simplified separately.
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawLeadI);
                        break;
                    case 1:
                        for (int j = 0; j < data[0].length; j++) {
                            rawLeadII[0][mTotalLength + j] = data[i][j];
                            rawLeadII[1][mTotalLength + j] = (mTotalLength + j) * sampleStep;
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawLeadII);

                        break;
                    case 2:
                        for (int j = 0; j < data[0].length; j++) {
                            rawLeadIII[0][mTotalLength + j] = data[1][j] - data[0][j];
                            rawLeadIII[1][mTotalLength + j] = (mTotalLength + j) * sampleStep;
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawLeadIII);

                        break;
                    case 3:
                        for (int j = 0; j < data[0].length; j++) {
                            // aVR = −(I + II) / 2; with I = 100 and II = 300 this is −200. The
                            // same four formulas are repeated in every write path below.
                            rawAVR[0][mTotalLength + j] = (float) ((data[1][j] + data[0][j]) * -0.5);
                            rawAVR[1][mTotalLength + j] = (mTotalLength + j) * sampleStep;
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawAVR);
                        break;
                    case 4:
                        for (int j = 0; j < data[0].length; j++) {
                            // aVL = I − II / 2; with the same samples 100 − 150 = −50.
                            rawAVL[0][mTotalLength + j] = (float) (data[0][j] - 0.5 * data[1][j]);
                            rawAVL[1][mTotalLength + j] = (mTotalLength + j) * sampleStep;
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawAVL);

                        break;
                    case 5:
                        for (int j = 0; j < data[0].length; j++) {
                            // aVF = II − I / 2; with the same samples 300 − 50 = 250.
                            rawAVF[0][mTotalLength + j] = (float) (data[1][j] - 0.5 * data[0][j]);
                            rawAVF[1][mTotalLength + j] = (mTotalLength + j) * sampleStep;
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawAVF);
                        break;
                    case 6:
                        for (int j = 0; j < data[0].length; j++) {
                            // i − 4 maps leads 6 to 11 onto rows 2 to 7, so V1 reads row 2 and V6
                            // reads row 7.
                            rawV1[0][mTotalLength + j] = data[i - 4][j];
                            // Uses mWriteIndex where the other leads use mTotalLength; in this
                            // phase both hold the same value, so the x positions agree.
                            rawV1[1][mTotalLength + j] = (mWriteIndex + j) * sampleStep;
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawV1);
                        break;
                    case 7:
                        for (int j = 0; j < data[0].length; j++) {
                            rawV2[0][mTotalLength + j] = data[i - 4][j];
                            rawV2[1][mTotalLength + j] = (mTotalLength + j) * sampleStep;
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawV2);
                        break;
                    case 8:
                        for (int j = 0; j < data[0].length; j++) {
                            rawV3[0][mTotalLength + j] = data[i - 4][j];
                            rawV3[1][mTotalLength + j] = (mTotalLength + j) * sampleStep;
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawV3);
                        break;
                    case 9:
                        for (int j = 0; j < data[0].length; j++) {
                            rawV4[0][mTotalLength + j] = data[i - 4][j];
                            rawV4[1][mTotalLength + j] = (mWriteIndex + j) * sampleStep;
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawV4);
                        break;
                    case 10:
                        for (int j = 0; j < data[0].length; j++) {
                            rawV5[0][mTotalLength + j] = data[i - 4][j];
                            rawV5[1][mTotalLength + j] = (mTotalLength + j) * sampleStep;
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawV5);
                        break;
                    case 11:
                        for (int j = 0; j < data[0].length; j++) {
                            rawV6[0][mTotalLength + j] = data[i - 4][j];
                            rawV6[1][mTotalLength + j] = (mTotalLength + j) * sampleStep;
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, rawV6);
                        break;
                }
            }

            // Advances in step with mTotalLength, which grows at the end of the method, so the
            // circular phase starts writing where the cached data ends.
            mWriteIndex += blockLength;

        } else if (!dataReady) {   // 缓存已满，计算布局并把缓存数据转入显示数组

            // Runs once per layout: scans the first windowSamples cached values of every lead for
            // max and min. The scan reads row 0 after simplification, so discarded points
            // contribute fillValue rather than their original amplitude.
            for (int i = 0; i < leadCount; i++) {
                switch (i) {
                    case 0:
                        leadRange[i][0] = rawLeadI[0][0];
                        leadRange[i][1] = rawLeadI[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawLeadI[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawLeadI[0][j];
                            if (rawLeadI[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawLeadI[0][j];
                        }

                        break;
                    case 1:
                        leadRange[i][0] = rawLeadII[0][0];
                        leadRange[i][1] = rawLeadII[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawLeadII[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawLeadII[0][j];
                            if (rawLeadII[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawLeadII[0][j];
                        }

                        break;
                    case 2:
                        leadRange[i][0] = rawLeadIII[0][0];
                        leadRange[i][1] = rawLeadIII[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawLeadIII[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawLeadIII[0][j];
                            if (rawLeadIII[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawLeadIII[0][j];
                        }

                        break;
                    case 3:
                        leadRange[i][0] = rawAVR[0][0];
                        leadRange[i][1] = rawAVR[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawAVR[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawAVR[0][j];
                            if (rawAVR[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawAVR[0][j];
                        }

                        break;
                    case 4:
                        leadRange[i][0] = rawAVL[0][0];
                        leadRange[i][1] = rawAVL[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawAVL[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawAVL[0][j];
                            if (rawAVL[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawAVL[0][j];
                        }

                        break;
                    case 5:
                        leadRange[i][0] = rawAVF[0][0];
                        leadRange[i][1] = rawAVF[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawAVF[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawAVF[0][j];
                            if (rawAVF[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawAVF[0][j];
                        }

                        break;
                    case 6:
                        leadRange[i][0] = rawV1[0][0];
                        leadRange[i][1] = rawV1[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawV1[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawV1[0][j];
                            if (rawV1[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawV1[0][j];
                        }
                        break;
                    case 7:
                        leadRange[i][0] = rawV2[0][0];
                        leadRange[i][1] = rawV2[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawV2[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawV2[0][j];
                            if (rawV2[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawV2[0][j];
                        }
                        break;
                    case 8:
                        leadRange[i][0] = rawV3[0][0];
                        leadRange[i][1] = rawV3[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawV3[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawV3[0][j];
                            if (rawV3[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawV3[0][j];
                        }
                        break;
                    case 9:
                        leadRange[i][0] = rawV4[0][0];
                        leadRange[i][1] = rawV4[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawV4[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawV4[0][j];
                            if (rawV4[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawV4[0][j];
                        }
                        break;
                    case 10:
                        leadRange[i][0] = rawV5[0][0];
                        leadRange[i][1] = rawV5[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawV5[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawV5[0][j];
                            if (rawV5[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawV5[0][j];
                        }
                        break;
                    case 11:
                        leadRange[i][0] = rawV6[0][0];
                        leadRange[i][1] = rawV6[0][0];

                        for (int j = 0; j < windowSamples; j++) {
                            if (rawV6[0][j] > leadRange[i][0])
                                leadRange[i][0] = rawV6[0][j];
                            if (rawV6[0][j] < leadRange[i][1])
                                leadRange[i][1] = rawV6[0][j];
                        }
                        break;
                }


                // Clamping example with unitScale 0.03125: a raw span of 800 is 25 units, over 20,
                // so max becomes min + 640; a raw span of 3 is under 5, so max becomes min + 160,
                // i.e. 5 units. The min is kept in both cases.
                if ((leadRange[i][0] - leadRange[i][1]) * unitScale > 20) {
                    leadRange[i][0] = 20 / unitScale + leadRange[i][1];
                }
                if (leadRange[i][0] - leadRange[i][1] < 5) {
                    leadRange[i][0] = 5 / unitScale + leadRange[i][1];
                }
                if (i < 6) {
                    sumLimbUnits += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) * unitScale);
                } else {
                    sumChestUnits += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) * unitScale);

                }
            }

            // Width and height come from the measured size at this moment; they fix the display
            // array length and the segment count until reset is followed by a new layout phase.
            int cw = getMeasuredWidth();
            viewWidth = (float) cw;

            int ch = getMeasuredHeight();
            viewHeight = (float) ch;

            heightUnits = (int) Math.floor(viewHeight / cellSize);    // 整个绘图区域高度的小格数
            // One small cell per row is reserved for the thirteen row gaps; e.g. a 1000-pixel
            // height gives 100 − 13 = 87 cells for the traces.
            int limitUnits = (int) (Math.floor(viewHeight / cellSize)
                    - (leadCount + 1));
            // Example: with 40 limb and 35 chest cells, gain 2 needs 150 cells and fails against
            // 87, while gain 1 needs 75 and is chosen. If even 0.5 does not fit, gainIndex keeps
            // its current value.
            for (int[] x : gainIndexPairs) {
                if (sumLimbUnits * gainTable[x[0]] + sumChestUnits * gainTable[x[1]] <= limitUnits) {
                    gainIndex[0] = x[0];
                    gainIndex[1] = x[1];
                    break;
                }
            }

            // The cells left after the chosen gain are spread evenly over thirteen gaps: (87 − 75)
            // × 10 / 13 ≈ 9.2 pixels. When nothing fitted, the leftover is negative and the rows
            // overlap.
            rowOffset = (limitUnits - (sumLimbUnits * gainTable[gainIndex[0]] + sumChestUnits * gainTable[gainIndex[1]]))
                    * cellSize / (leadCount + 1);


            // 准备显示数组
            screenPointCount = (int) Math.floor(viewWidth / sampleStep);
            // With a 1080-pixel width this gives 2160 + 8 = 2168 slots per lead; the 8 guard slots
            // past the visible samples give the gap markers room at the right edge.
            final int pointCount = screenPointCount + guardSamples;

            // Every amplitude starts as fillValue so drawTraces skips slots that have not received
            // data yet, and row 1 gets its x positions here.
            leadIData = new float[2][pointCount];
            for (int i = 0; i < leadIData[1].length; i++) {
                leadIData[0][i] = fillValue;
                leadIData[1][i] = i * sampleStep;
            }

            leadIIData = new float[2][pointCount];
            for (int i = 0; i < leadIIData[1].length; i++) {
                leadIIData[0][i] = fillValue;
                leadIIData[1][i] = i * sampleStep;
            }
            leadIIIData = new float[2][pointCount];
            for (int i = 0; i < leadIIIData[1].length; i++) {
                leadIIIData[0][i] = fillValue;
                leadIIIData[1][i] = i * sampleStep;
            }
            aVRData = new float[2][pointCount];
            for (int i = 0; i < aVRData[1].length; i++) {
                aVRData[0][i] = fillValue;
                aVRData[1][i] = i * sampleStep;
            }
            aVLData = new float[2][pointCount];
            for (int i = 0; i < aVLData[1].length; i++) {
                aVLData[0][i] = fillValue;
                aVLData[1][i] = i * sampleStep;
            }
            aVFData = new float[2][pointCount];
            for (int i = 0; i < aVFData[1].length; i++) {
                aVFData[0][i] = fillValue;
                aVFData[1][i] = i * sampleStep;
            }
            v1Data = new float[2][pointCount];
            for (int i = 0; i < v1Data[1].length; i++) {
                v1Data[0][i] = fillValue;
                v1Data[1][i] = i * sampleStep;
            }
            v2Data = new float[2][pointCount];
            for (int i = 0; i < v2Data[1].length; i++) {
                v2Data[0][i] = fillValue;
                v2Data[1][i] = i * sampleStep;
            }
            v3Data = new float[2][pointCount];
            for (int i = 0; i < v3Data[1].length; i++) {
                v3Data[0][i] = fillValue;
                v3Data[1][i] = i * sampleStep;
            }
            v4Data = new float[2][pointCount];
            for (int i = 0; i < v4Data[1].length; i++) {
                v4Data[0][i] = fillValue;
                v4Data[1][i] = i * sampleStep;
            }
            v5Data = new float[2][pointCount];
            for (int i = 0; i < v5Data[1].length; i++) {
                v5Data[0][i] = fillValue;
                v5Data[1][i] = i * sampleStep;
            }
            v6Data = new float[2][pointCount];
            for (int i = 0; i < v6Data[1].length; i++) {
                v6Data[0][i] = fillValue;
                v6Data[1][i] = i * sampleStep;
            }
            // The segment count is floor(floor(width / 0.5) / 600) + 1, doubled for the pairs:
            // 1080 pixels give floor(2160 / 600) + 1 = 4 segments and 8 floats, the last segment
            // covering the partial range 1800 to 2159.
            mGuideLinesArrayMinMax = new float[leadCount][((int) Math.floor(Math.floor(getMeasuredWidth() / sampleStep) / mPixelSampling) + 1) << 1];
            //将缓存的数据赋值给真正画图的数组

            for (int i = 0; i < leadCount; i++) {
                switch (i) {
                    case 0:
                        Log.v("111111", "mTotalLengthSecond-->" + mTotalLength + "--mGuideLinesArray1--" + leadIData[0].length + "--mGuideLinesArray1Sample" + rawLeadI[0].length);
                        // Copies all cached samples, not just windowSamples, into the display
                        // arrays and builds segment pairs from them; the display arrays must
                        // therefore hold at least mTotalLength plus the samples of this block.
                        for (int j = 0; j < mTotalLength; j++) {
                            leadIData[0][j] = rawLeadI[0][j];
                            // The first sample of each segment seeds both max and min; later
                            // samples of the segment only widen them. Example: values 5, 9, 2 in
                            // one segment leave the pair at [9, 2].
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawLeadI[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawLeadI[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][(j / mPixelSampling) << 1] < rawLeadI[0][j] ? rawLeadI[0][j] : mGuideLinesArrayMinMax[i][(j / mPixelSampling) << 1];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawLeadI[0][j] ? rawLeadI[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                    case 1:
                        for (int j = 0; j < mTotalLength; j++) {
                            leadIIData[0][j] = rawLeadII[0][j];
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawLeadII[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawLeadII[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] < rawLeadII[0][j] ? rawLeadII[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawLeadII[0][j] ? rawLeadII[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                    case 2:
                        for (int j = 0; j < mTotalLength; j++) {
                            leadIIIData[0][j] = rawLeadIII[0][j];
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawLeadIII[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawLeadIII[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] < rawLeadIII[0][j] ? rawLeadIII[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawLeadIII[0][j] ? rawLeadIII[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                    case 3:
                        for (int j = 0; j < mTotalLength; j++) {
                            aVRData[0][j] = rawAVR[0][j];
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawAVR[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawAVR[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][(j / mPixelSampling) << 1] < rawAVR[0][j] ? rawAVR[0][j] : mGuideLinesArrayMinMax[i][(j / mPixelSampling) << 1];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawAVR[0][j] ? rawAVR[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                    case 4:
                        for (int j = 0; j < mTotalLength; j++) {
                            aVLData[0][j] = rawAVL[0][j];
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawAVL[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawAVL[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] < rawAVL[0][j] ? rawAVL[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawAVL[0][j] ? rawAVL[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                    case 5:
                        for (int j = 0; j < mTotalLength; j++) {
                            aVFData[0][j] = rawAVF[0][j];
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawAVF[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawAVF[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] < rawAVF[0][j] ? rawAVF[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawAVF[0][j] ? rawAVF[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                    case 6:
                        for (int j = 0; j < mTotalLength; j++) {
                            v1Data[0][j] = rawV1[0][j];
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawV1[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawV1[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] < rawV1[0][j] ? rawV1[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawV1[0][j] ? rawV1[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                    case 7:
                        for (int j = 0; j < mTotalLength; j++) {
                            v2Data[0][j] = rawV2[0][j];
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawV2[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawV2[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] < rawV2[0][j] ? rawV2[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawV2[0][j] ? rawV2[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                    case 8:
                        for (int j = 0; j < mTotalLength; j++) {
                            v3Data[0][j] = rawV3[0][j];
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawV3[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawV3[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] < rawV3[0][j] ? rawV3[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawV3[0][j] ? rawV3[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                    case 9:
                        for (int j = 0; j < mTotalLength; j++) {
                            v4Data[0][j] = rawV4[0][j];
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawV4[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawV4[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] < rawV4[0][j] ? rawV4[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawV4[0][j] ? rawV4[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                    case 10:
                        for (int j = 0; j < mTotalLength; j++) {
                            v5Data[0][j] = rawV5[0][j];
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawV5[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawV5[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] < rawV5[0][j] ? rawV5[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawV5[0][j] ? rawV5[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                    case 11:
                        for (int j = 0; j < mTotalLength; j++) {
                            v6Data[0][j] = rawV6[0][j];
                            if (j % mPixelSampling == 0) {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = rawV6[0][j];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = rawV6[0][j];
                            } else {
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)] < rawV6[0][j] ? rawV6[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1)];
                                mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] = mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1] > rawV6[0][j] ? rawV6[0][j] : mGuideLinesArrayMinMax[i][((j / mPixelSampling) << 1) + 1];
                            }
                        }
                        break;
                }
            }

            // 将新的数据也应用到显示数据中
            for (int i = 0; i < leadCount; i++) {
                switch (i) {
                    case 0:
                        for (int j = 0; j < data[0].length; j++) {
                            // Only the amplitude row is written; the x row already holds i ×
                            // sampleStep from allocation, so the new block lands directly after
                            // the cached data.
                            leadIData[0][mTotalLength + j] = data[i][j];
                        }
                        // The new block is simplified inside the display array; no segment pair is
                        // updated for it in this phase.
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, leadIData);
                        break;
                    case 1:
                        for (int j = 0; j < data[0].length; j++) {
                            leadIIData[0][mTotalLength + j] = data[i][j];
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, leadIIData);
                        break;
                    case 2:
                        for (int j = 0; j < data[0].length; j++) {
                            leadIIIData[0][mTotalLength + j] = data[1][j] - data[0][j];
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, leadIIIData);
                        break;
                    case 3:
                        for (int j = 0; j < data[0].length; j++) {
                            aVRData[0][mTotalLength + j] = (float) ((data[1][j] + data[0][j]) * -0.5);
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, aVRData);
                        break;
                    case 4:
                        for (int j = 0; j < data[0].length; j++) {
                            aVLData[0][mTotalLength + j] = (float) (data[0][j] - 0.5 * data[1][j]);
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, aVLData);
                        break;
                    case 5:
                        for (int j = 0; j < data[0].length; j++) {
                            aVFData[0][mTotalLength + j] = (float) (data[1][j] - 0.5 * data[0][j]);
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, aVFData);
                        break;
                    case 6:
                        for (int j = 0; j < data[0].length; j++) {
                            v1Data[0][mTotalLength + j] = data[i - 4][j];
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, v1Data);
                        break;
                    case 7:
                        for (int j = 0; j < data[0].length; j++) {
                            v2Data[0][mTotalLength + j] = data[i - 4][j];
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, v2Data);
                        break;
                    case 8:
                        for (int j = 0; j < data[0].length; j++) {
                            v3Data[0][mTotalLength + j] = data[i - 4][j];
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, v3Data);
                        break;
                    case 9:
                        for (int j = 0; j < data[0].length; j++) {
                            v4Data[0][mTotalLength + j] = data[i - 4][j];
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, v4Data);
                        break;
                    case 10:
                        for (int j = 0; j < data[0].length; j++) {
                            v5Data[0][mTotalLength + j] = data[i - 4][j];
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, v5Data);
                        break;
                    case 11:
                        for (int j = 0; j < data[0].length; j++) {
                            v6Data[0][mTotalLength + j] = data[i - 4][j];
                        }
                        simplifyRange(mTotalLength, mTotalLength + blockLength - 1, v6Data);
                        break;
                }
            }


            // Runs after gainIndex and rowOffset are chosen, because every baseline depends on
            // both.
            computeLayout();    // 计算各导联的x，y坐标

            dataReady = true;
            // Moves the write index to the end of the block just written; e.g. 856 cached plus 8
            // new gives 864, the same value mTotalLength reaches below.
            mWriteIndex += blockLength;
        } else {

            // Exact-wrap case: the previous block ended at the last visible slot. With 2160
            // visible slots and 8-sample blocks starting at 864, the index steps 864, 872, ... and
            // reaches 2160 exactly, so this branch restarts writing at 0.
            if (mWriteIndex == leadIData[0].length - guardSamples) {   // 写到末尾，从头开始写

                mWriteIndex = 0;
                for (int i = 0; i < leadCount; i++) {
                    switch (i) {
                        case 0:
                            for (int j = 0; j < data[0].length; j++) {
                                leadIData[0][mWriteIndex + j] = data[i][j];
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, leadIData);
                            break;
                        case 1:
                            for (int j = 0; j < data[0].length; j++) {
                                leadIIData[0][mWriteIndex + j] = data[i][j];
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, leadIIData);
                            break;
                        case 2:
                            for (int j = 0; j < data[0].length; j++) {
                                leadIIIData[0][mWriteIndex + j] = data[1][j] - data[0][j];
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, leadIIIData);
                            break;
                        case 3:
                            for (int j = 0; j < data[0].length; j++) {
                                aVRData[0][mWriteIndex + j] = (float) ((data[1][j] + data[0][j]) * -0.5);
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, aVRData);
                            break;
                        case 4:
                            for (int j = 0; j < data[0].length; j++) {
                                aVLData[0][mWriteIndex + j] = (float) (data[0][j] - (data[1][j] * 0.5));
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, aVLData);
                            break;
                        case 5:
                            for (int j = 0; j < data[0].length; j++) {
                                aVFData[0][mWriteIndex + j] = (float) (data[1][j] - (data[0][j] * 0.5));
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, aVFData);
                            break;
                        case 6:
                            for (int j = 0; j < data[0].length; j++) {
                                v1Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v1Data);
                            break;
                        case 7:
                            for (int j = 0; j < data[0].length; j++) {
                                v2Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v2Data);
                            break;
                        case 8:
                            for (int j = 0; j < data[0].length; j++) {
                                v3Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v3Data);
                            break;
                        case 9:
                            for (int j = 0; j < data[0].length; j++) {
                                v4Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v4Data);
                            break;
                        case 10:
                            for (int j = 0; j < data[0].length; j++) {
                                v5Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v5Data);
                            break;
                        case 11:
                            for (int j = 0; j < data[0].length; j++) {
                                v6Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v6Data);
                            break;
                    }
                }

                // After this block the index equals blockLength; no segment pair is updated in
                // this branch, so recalculate works from the pairs gathered on the pass that just
                // finished.
                mWriteIndex += blockLength;

                // Re-derives ranges, gains and baselines once per pass across the screen, so the
                // layout follows the amplitudes of the most recent sweep.
                recalculate();
                Log.i("lyj", "----recalculate location 1");
            } else if (mWriteIndex > leadIData[0].length - blockLength - guardSamples) {
                // 剩余空间放不下整块数据：先填满末尾，再回到起点
                for (int i = 0; i < leadCount; i++) {
                    switch (i) {
                        case 0:
                            // Split case: the block does not fit before the wrap point. Example
                            // with 2160 visible slots, write index 2155 and 10 samples: 2155 >
                            // 2168 − 10 − 8 = 2150, so samples 0 to 4 fill slots 2155 to 2159 and
                            // samples 5 to 9 go to slots 0 to 4.
                            for (int j = 0; j < leadIData[0].length - guardSamples - mWriteIndex; j++) {
                                Log.e("length---", "source[0].length---" + data[0].length + "--" + (mWriteIndex + j)
                                        + " ---mGuideLinesArray1[0]--" + leadIData[0].length
                                        + "mGuideLinesArray1[0].length -dataBlankAuxiliary-mEffectiveLengthSecond"
                                        + (leadIData[0].length - guardSamples - mWriteIndex));
                                leadIData[0][mWriteIndex + j] = data[i][j];
                            }
                            // Only the part before the wrap point is simplified; the samples
                            // written at the start of the array are kept as they are.
                            simplifyRange(mWriteIndex, leadIData[0].length - guardSamples - 1, leadIData);
                            // The modulus maps positions past the last visible slot back to the
                            // start of the array, skipping the guard slots.
                            for (int k = leadIData[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                leadIData[0][(mWriteIndex + k) % (leadIData[0].length - guardSamples)] = data[0][k];
                            }
                            break;
                        case 1:
                            for (int j = 0; j < leadIIData[0].length - guardSamples - mWriteIndex; j++) {
                                leadIIData[0][mWriteIndex + j] = data[i][j];
                            }
                            simplifyRange(mWriteIndex, leadIIData[0].length - guardSamples - 1, leadIIData);
                            for (int k = leadIData[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                leadIIData[0][(mWriteIndex + k) % (leadIIData[0].length - guardSamples)] = data[1][k];
                            }
                            break;
                        case 2:
                            for (int j = 0; j < leadIIIData[0].length - guardSamples - mWriteIndex; j++) {
                                leadIIIData[0][mWriteIndex + j] = data[1][j] - data[0][j];
                            }
                            simplifyRange(mWriteIndex, leadIIIData[0].length - guardSamples - 1, leadIIIData);
                            for (int k = leadIIIData[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                // Derived leads apply the same formula on both sides of the wrap,
                                // so their values stay consistent across the split.
                                leadIIIData[0][(mWriteIndex + k) % (leadIIIData[0].length - guardSamples)] = data[1][k] - data[0][k];
                            }
                            break;
                        case 3:
                            for (int j = 0; j < aVRData[0].length - guardSamples - mWriteIndex; j++) {
                                aVRData[0][mWriteIndex + j] = (float) ((data[1][j] + data[0][j]) * -0.5);
                            }
                            simplifyRange(mWriteIndex, aVRData[0].length - guardSamples - 1, aVRData);
                            for (int k = aVRData[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                aVRData[0][(mWriteIndex + k) % (aVRData[0].length - guardSamples)] = (float) ((data[1][k] + data[0][k]) * -0.5);
                            }
                            break;
                        case 4:
                            for (int j = 0; j < aVLData[0].length - guardSamples - mWriteIndex; j++) {
                                aVLData[0][mWriteIndex + j] = (float) (data[0][j] - data[1][j] * 0.5);
                            }
                            simplifyRange(mWriteIndex, aVLData[0].length - guardSamples - 1, aVLData);
                            for (int k = aVLData[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                aVLData[0][(mWriteIndex + k) % (aVLData[0].length - guardSamples)] = (float) (data[0][k] - data[1][k] * 0.5);
                            }
                            break;
                        case 5:
                            for (int j = 0; j < aVFData[0].length - guardSamples - mWriteIndex; j++) {
                                aVFData[0][mWriteIndex + j] = (float) (data[1][j] - data[0][j] * 0.5);
                            }
                            simplifyRange(mWriteIndex, aVFData[0].length - guardSamples - 1, aVFData);
                            for (int k = aVFData[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                aVFData[0][(mWriteIndex + k) % (aVFData[0].length - guardSamples)] = (float) (data[1][k] - data[0][k] * 0.5);
                            }
                            break;
                        case 6:
                            for (int j = 0; j < v1Data[0].length - guardSamples - mWriteIndex; j++) {
                                v1Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, v1Data[0].length - guardSamples - 1, v1Data);
                            for (int k = v1Data[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                v1Data[0][(mWriteIndex + k) % (v1Data[0].length - guardSamples)] = data[i - 4][k];
                            }
                            break;
                        case 7:
                            for (int j = 0; j < v2Data[0].length - guardSamples - mWriteIndex; j++) {
                                v2Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, v2Data[0].length - guardSamples - 1, v2Data);
                            for (int k = v2Data[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                v2Data[0][(mWriteIndex + k) % (v2Data[0].length - guardSamples)] = data[i - 4][k];
                            }
                            break;
                        case 8:
                            for (int j = 0; j < v3Data[0].length - guardSamples - mWriteIndex; j++) {
                                v3Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, v3Data[0].length - guardSamples - 1, v3Data);
                            for (int k = v3Data[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                v3Data[0][(mWriteIndex + k) % (v3Data[0].length - guardSamples)] = data[i - 4][k];
                            }
                            break;
                        case 9:
                            for (int j = 0; j < v4Data[0].length - guardSamples - mWriteIndex; j++) {
                                v4Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, v4Data[0].length - guardSamples - 1, v4Data);
                            for (int k = v4Data[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                v4Data[0][(mWriteIndex + k) % (v4Data[0].length - guardSamples)] = data[i - 4][k];
                            }
                            break;
                        case 10:
                            for (int j = 0; j < v5Data[0].length - guardSamples - mWriteIndex; j++) {
                                v5Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, v5Data[0].length - guardSamples - 1, v5Data);
                            for (int k = v5Data[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                v5Data[0][(mWriteIndex + k) % (v5Data[0].length - guardSamples)] = data[i - 4][k];
                            }
                            break;
                        case 11:
                            for (int j = 0; j < v6Data[0].length - guardSamples - mWriteIndex; j++) {
                                v6Data[0][mWriteIndex + j] = data[i - 4][j];
                            }
                            simplifyRange(mWriteIndex, v6Data[0].length - guardSamples - 1, v6Data);
                            for (int k = v6Data[0].length - guardSamples - mWriteIndex; k < blockLength; k++) {
                                v6Data[0][(mWriteIndex + k) % (v6Data[0].length - guardSamples)] = data[i - 4][k];
                            }
                            break;
                    }
                }

                // Continuing the example, (2155 + 10) mod 2160 = 5, the slot after the wrapped
                // samples.
                mWriteIndex = (mWriteIndex + blockLength) % (leadIData[0].length - guardSamples);
                // As in the exact-wrap case, no segment pair is updated for this block before the
                // layout is recomputed.
                recalculate();
                Log.i("lyj", "----recalculate location 2");

            } else {// 正常往后写，同时更新分段最大最小值

                // Normal case: the block fits before the wrap point, so each lead writes it in
                // place and folds every new value into its segment pair.
                for (int i = 0; i < leadCount; i++) {
                    switch (i) {
                        case 0:


                            for (int j = 0; j < data[0].length; j++) {
                                leadIData[0][mWriteIndex + j] = data[i][j];

                                // A segment pair is reseeded at its first sample, or on the first
                                // sample of a block starting at or before index blockLength, which
                                // covers the first block after a wrap whose start is not a segment
                                // boundary. Example: after an exact wrap the next block starts at
                                // 8, so segment 0's pair restarts from that sample.
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = data[i][j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = data[i][j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < data[i][j] ? data[i][j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > data[i][j] ? data[i][j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }

                            // Simplification runs after the pair update, so the pairs see the real
                            // amplitudes before points are replaced with fillValue.
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, leadIData);
                            break;
                        case 1:

                            for (int j = 0; j < data[0].length; j++) {
                                leadIIData[0][mWriteIndex + j] = data[i][j];
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = data[i][j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = data[i][j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < data[i][j] ? data[i][j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > data[i][j] ? data[i][j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }

                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, leadIIData);
                            break;
                        case 2:

                            for (int j = 0; j < data[0].length; j++) {
                                leadIIIData[0][mWriteIndex + j] = data[1][j] - data[0][j];
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    // For derived leads the pair reads the value just stored in
                                    // the display array, i.e. the derived amplitude rather than a
                                    // row of data.
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = leadIIIData[0][mWriteIndex + j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = leadIIIData[0][mWriteIndex + j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < leadIIIData[0][mWriteIndex + j] ? leadIIIData[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > leadIIIData[0][mWriteIndex + j] ? leadIIIData[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }

                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, leadIIIData);
                            break;
                        case 3:

                            for (int j = 0; j < data[0].length; j++) {
                                aVRData[0][mWriteIndex + j] = (float) ((data[1][j] + data[0][j]) * -0.5);
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = aVRData[0][mWriteIndex + j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = aVRData[0][mWriteIndex + j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < aVRData[0][mWriteIndex + j] ? aVRData[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > aVRData[0][mWriteIndex + j] ? aVRData[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, aVRData);

                            break;
                        case 4:

                            for (int j = 0; j < data[0].length; j++) {
                                aVLData[0][mWriteIndex + j] = (float) (data[0][j] - (data[1][j] * 0.5));
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = aVLData[0][mWriteIndex + j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = aVLData[0][mWriteIndex + j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < aVLData[0][mWriteIndex + j] ? aVLData[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > aVLData[0][mWriteIndex + j] ? aVLData[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, aVLData);

                            break;
                        case 5:
                            for (int j = 0; j < data[0].length; j++) {
                                aVFData[0][mWriteIndex + j] = (float) (data[1][j] - (data[0][j] * 0.5));
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = aVFData[0][mWriteIndex + j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = aVFData[0][mWriteIndex + j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < aVFData[0][mWriteIndex + j] ? aVFData[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > aVFData[0][mWriteIndex + j] ? aVFData[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, aVFData);

                            break;
                        case 6:
                            for (int j = 0; j < data[0].length; j++) {
                                v1Data[0][mWriteIndex + j] = data[i - 4][j];
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = v1Data[0][mWriteIndex + j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = v1Data[0][mWriteIndex + j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < v1Data[0][mWriteIndex + j] ? v1Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > v1Data[0][mWriteIndex + j] ? v1Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v1Data);

                            break;
                        case 7:
                            for (int j = 0; j < data[0].length; j++) {
                                v2Data[0][mWriteIndex + j] = data[i - 4][j];
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = v2Data[0][mWriteIndex + j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = v2Data[0][mWriteIndex + j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < v2Data[0][mWriteIndex + j] ? v2Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > v2Data[0][mWriteIndex + j] ? v2Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v2Data);

                            break;
                        case 8:
                            for (int j = 0; j < data[0].length; j++) {
                                v3Data[0][mWriteIndex + j] = data[i - 4][j];
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = v3Data[0][mWriteIndex + j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = v3Data[0][mWriteIndex + j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < v3Data[0][mWriteIndex + j] ? v3Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > v3Data[0][mWriteIndex + j] ? v3Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v3Data);

                            break;
                        case 9:
                            for (int j = 0; j < data[0].length; j++) {
                                v4Data[0][mWriteIndex + j] = data[i - 4][j];
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = v4Data[0][mWriteIndex + j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = v4Data[0][mWriteIndex + j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < v4Data[0][mWriteIndex + j] ? v4Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > v4Data[0][mWriteIndex + j] ? v4Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v4Data);

                            break;
                        case 10:
                            for (int j = 0; j < data[0].length; j++) {
                                v5Data[0][mWriteIndex + j] = data[i - 4][j];
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = v5Data[0][mWriteIndex + j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = v5Data[0][mWriteIndex + j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < v5Data[0][mWriteIndex + j] ? v5Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > v5Data[0][mWriteIndex + j] ? v5Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v5Data);

                            break;
                        case 11:
                            for (int j = 0; j < data[0].length; j++) {
                                v6Data[0][mWriteIndex + j] = data[i - 4][j];
                                if ((((mWriteIndex + j))) % mPixelSampling == 0 || (j == 0 && mWriteIndex <= blockLength)) {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling) << 1] = v6Data[0][mWriteIndex + j];
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1) + 1] = v6Data[0][mWriteIndex + j];
                                } else {
                                    mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)]
                                            = mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)] < v6Data[0][mWriteIndex + j] ? v6Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][((((mWriteIndex + j))) / mPixelSampling << 1)];
                                    mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1]
                                            = mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1] > v6Data[0][mWriteIndex + j] ? v6Data[0][mWriteIndex + j] : mGuideLinesArrayMinMax[i][(((mWriteIndex + j)) / mPixelSampling << 1) + 1];
                                }
                            }
                            simplifyRange(mWriteIndex, mWriteIndex + blockLength - 1, v6Data);

                            break;
                    }
                }

                // The largest value reachable here is the wrap point, length minus guardSamples,
                // which the exact-wrap test matches on the next call.
                mWriteIndex += blockLength;
            }

            // Writes guardSamples gap markers from the new write index onward; since the index is
            // at most length minus guardSamples, the markers always fit in the array and land in
            // the guard slots when the index sits at the wrap point.
            for (int i = 0; i < leadCount; i++) {
                switch (i) {
                    case 0:
                        // 写入位置之后填充空白标记，使波形在此处断开
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            leadIData[0][j] = gapValue;
                        }
                        break;
                    case 1:
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            leadIIData[0][j] = gapValue;
                        }
                        break;
                    case 2:
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            leadIIIData[0][j] = gapValue;
                        }
                        break;
                    case 3:
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            aVRData[0][j] = gapValue;
                        }
                        break;
                    case 4:
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            aVLData[0][j] = gapValue;
                        }
                        break;
                    case 5:
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            aVFData[0][j] = gapValue;
                        }
                        break;
                    case 6:
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            v1Data[0][j] = gapValue;
                        }
                        break;
                    case 7:
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            v2Data[0][j] = gapValue;
                        }
                        break;
                    case 8:
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            v3Data[0][j] = gapValue;
                        }
                        break;
                    case 9:
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            v4Data[0][j] = gapValue;
                        }
                        break;
                    case 10:
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            v5Data[0][j] = gapValue;
                        }
                        break;
                    case 11:
                        for (int j = mWriteIndex; j < mWriteIndex + guardSamples; j++) {
                            v6Data[0][j] = gapValue;
                        }
                        break;
                }
            }
        }
        // Counts every sample per lead in every phase; only the first two phases use it as a write
        // offset.
        mTotalLength += blockLength;
        // Requests a redraw; onDraw then reads the arrays and layout updated above.
        invalidate();
    }

    // 根据分段最大最小值重新估算各导联幅值范围、增益和布局
    private void recalculate() {
        // Example: 1080 pixels give 8 floats, so 4 − 1 = 3 full segments are used; 2400 pixels
        // give 18 floats and 8 segments.
        int previousLengthSecond = (mGuideLinesArrayMinMax[0].length >> 1) - 1;
        Log.i("lyj", "---------previous length" + previousLengthSecond + ", length:" + mGuideLinesArrayMinMax[0].length);
        // Zeroed here so the totals reflect only the ranges computed below.
        sumLimbUnits = 0;
        sumChestUnits = 0;

        // Up to six segments: average after dropping the single extreme on each side; more
        // segments go to the sorting branch below.
        if (previousLengthSecond <= 6) {
            for (int i = 0; i < leadCount; i++) {

                // Both extremes start from segment 0's pair, which the loop also visits, so the
                // dropped values are the largest maximum and the smallest minimum among the used
                // segments.
                float max = mGuideLinesArrayMinMax[i][0];
                float min = mGuideLinesArrayMinMax[i][1];
                float retentionMax = 0;
                float retentionMin = 0;
                // Worked example: segment maxima 300, 500 and 400 sum to 1200. Dropping the
                // largest, 500, leaves 700 / 2 = 350. With exactly one full segment that segment's
                // pair is used as is. With no full segment the loop is skipped and the division
                // by -1 returns the segment-0 pair itself.
                for (int j = 0; j < previousLengthSecond ; j++) {
                    retentionMax += mGuideLinesArrayMinMax[i][j << 1];
                    if (mGuideLinesArrayMinMax[i][j << 1] > max)
                        max = mGuideLinesArrayMinMax[i][j << 1];
                    retentionMin += mGuideLinesArrayMinMax[i][(j << 1) + 1];
                    if (mGuideLinesArrayMinMax[i][(j << 1) + 1] < min)
                        min = mGuideLinesArrayMinMax[i][(j << 1) + 1];
                }
                // 去掉极值后取平均
                leadRange[i][0] = previousLengthSecond == 1 ? max : (retentionMax - max) / (previousLengthSecond - 1);
                // On the min side the lowest segment minimum is removed; with minima −200, −900
                // and −300 the range floor becomes (−1400 + 900) / 2 = −250.
                leadRange[i][1] = previousLengthSecond == 1 ? min : (retentionMin - min) / (previousLengthSecond - 1);
                // Same clamping and cell summing as in the layout phase of appendData.
                if ((leadRange[i][0] - leadRange[i][1]) * unitScale > 20) {
                    leadRange[i][0] = 20 / unitScale + leadRange[i][1];
                }
                if (leadRange[i][0] - leadRange[i][1] < 5) {
                    leadRange[i][0] = 5 / unitScale + leadRange[i][1];
                }
                if (i < 6) {
                    sumLimbUnits += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) * unitScale);
                } else {
                    sumChestUnits += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) * unitScale);
                }
            }

            heightUnits = (int) Math.floor(viewHeight / cellSize);    // 整个绘图区域高度的小格数
            int limitUnits = (int) (Math.floor(viewHeight / cellSize)
                    - (leadCount + 1));
            // Same gain search as in appendData: the largest fitting pair wins, otherwise
            // gainIndex is left as it was.
            for (int[] x : gainIndexPairs) {
                if (sumLimbUnits * gainTable[x[0]] + sumChestUnits * gainTable[x[1]] <= limitUnits) {
                    gainIndex[0] = x[0];
                    gainIndex[1] = x[1];
                    break;
                }
            }
            // Maps a limb index of 3 (gain 0.1) to index 0 (gain 0.5) before rowOffset is
            // computed.
            if (gainIndex[0] == 3) {
                gainIndex[0] = 0;
            }
            if (gainIndex[0] == 3) {
                gainIndex[0] = 0;
            }
            // As in the layout phase, leftover cells are split over thirteen gaps; a negative
            // leftover gives a negative offset.
            rowOffset = (limitUnits - (sumLimbUnits * gainTable[gainIndex[0]] + sumChestUnits * gainTable[gainIndex[1]]))
                    * cellSize / (leadCount + 1);

            computeLayout();
            Log.d("lyj", "--------recalculate x, y location 1");
            return;
        } else {
            // More than six segments: sort the used maxima ascending and, separately, the used
            // minima ascending, with an in-place bubble sort.
            for (int i = 0; i < leadCount; i++) {
                for (int k = 1; k < previousLengthSecond; k++) {
                    for (int j = 0; j < previousLengthSecond - k; j++) {
                        // Maxima and minima are swapped independently, so afterwards entries 2s
                        // and 2s + 1 may come from different segments and the stored pairs no
                        // longer follow segment order.
                        if (mGuideLinesArrayMinMax[i][j << 1] > mGuideLinesArrayMinMax[i][(j + 1) << 1]) {
                            float temp = mGuideLinesArrayMinMax[i][j << 1];
                            mGuideLinesArrayMinMax[i][j << 1] = mGuideLinesArrayMinMax[i][((j + 1) << 1)];
                            mGuideLinesArrayMinMax[i][(j + 1) << 1] = temp;
                        }
                        if (mGuideLinesArrayMinMax[i][(j << 1) + 1] > mGuideLinesArrayMinMax[i][((j + 1) << 1) + 1]) {
                            float temp = mGuideLinesArrayMinMax[i][(j << 1) + 1];
                            mGuideLinesArrayMinMax[i][(j << 1) + 1] = mGuideLinesArrayMinMax[i][((j + 1) << 1) + 1];
                            mGuideLinesArrayMinMax[i][((j + 1) << 1) + 1] = temp;
                        }
                    }
                }
                float retentionMax = 0;
                float retentionMin = 0;

                // 升序排序后取较小的若干段求平均
                for (int j = 0; j < previousLengthSecond - 2; j++) {
                    retentionMax += mGuideLinesArrayMinMax[i][j << 1];
                    retentionMin += mGuideLinesArrayMinMax[i][(j << 1) + 1];
                }
                // Averages the smallest previousLengthSecond − 2 values of each list, dropping the
                // two largest. Example with 8 segments: maxima 100 to 800 in steps of 100 keep 100
                // to 600, averaging 350; on the min side it is the two highest minima that are
                // dropped.
                leadRange[i][0] = retentionMax / (previousLengthSecond - 2);
                leadRange[i][1] = retentionMin / (previousLengthSecond - 2);

                if ((leadRange[i][0] - leadRange[i][1]) * unitScale > 20) {
                    leadRange[i][0] = 20 / unitScale + leadRange[i][1];
                }
                if (leadRange[i][0] - leadRange[i][1] < 5) {
                    leadRange[i][0] = 5 / unitScale + leadRange[i][1];
                }
                if (i < 6) {
                    sumLimbUnits += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) * unitScale);
                } else {
                    sumChestUnits += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) * unitScale);
                }
            }


            heightUnits = (int) Math.floor(viewHeight / cellSize);    // 整个绘图区域高度的小格数
            int limitUnits = (int) (Math.floor(viewHeight / cellSize)
                    - (leadCount + 1));
            // Fallback when no gain pair fits: 300 spare cells, so rowOffset becomes 300 × 10 / 13
            // ≈ 230.8 pixels with cellSize 10; otherwise remaining holds the actual leftover.
            float remaining = 300;
            float sum;
            for (int[] x : gainIndexPairs) {
                sum = sumLimbUnits * gainTable[x[0]] + sumChestUnits * gainTable[x[1]];
                if (sum <= limitUnits) {
                    remaining = limitUnits - sum;
                    gainIndex[0] = x[0];
                    gainIndex[1] = x[1];
                    break;
                }
            }
            // Unlike the other branch and appendData, the offset here comes from remaining, which
            // is never negative.
            rowOffset = remaining * cellSize / (leadCount + 1);

            computeLayout();

            Log.i("lyj", "--------recalculate x, y location 2");
        }
    }

    /**
     * Returns the view to the caching phase: the counters and totals go to zero and the display
     * arrays are released, so the next appendData calls refill the raw caches from index 0 and
     * later build a fresh layout from the current size. leadRange, rowOffset and the segment table
     * are not cleared here; the next layout phase assigns them again.
     */
    public final void reset() {
        mTotalLength = 0;
        mWriteIndex = 0;
        dataReady = false;
        sumLimbUnits = 0;
        sumChestUnits = 0;
        // With these null and dataReady false, onDraw skips the labels and drawTraces until the
        // layout phase has rebuilt them.
        leadIData = null;
        leadIIData = null;
        leadIIIData = null;
        aVRData = null;
        aVLData = null;
        aVFData = null;
        v1Data = null;
        v2Data = null;
        v3Data = null;
        v4Data = null;
        v5Data = null;
        v6Data = null;
    }

    /**
     * Draw the collected data.
     *
     * @param canvas 画布
     */
    private void drawTraces(Canvas canvas) {
        // Sets up the trace stroke once for all twelve leads: 2-pixel anti-aliased lines in
        // traceColor. The paint keeps these settings after the method returns.
        paint.setColor(traceColor);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);

        // Each lead is drawn as a chain of straight segments between the samples that survived
        // simplification, in array order from left to right.
        if (leadIData != null) {
            int pressedPos = -1;
            // Stops before the guard slots, so gap markers written at the wrap point, and anything
            // else stored there, are not drawn.
            for (int i = 0; i < leadIData[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float IData = leadIData[0][i];
                if (IData == gapValue) {    // 空白标记处断开
                    pressedPos = -1;
                    continue;
                }
                if (IData == fillValue) {   // 被简化掉的点
                    continue;
                }

                // Joins the previous kept point to this one. The pixel y is the baseline minus
                // value × unitScale × gain × cellSize; e.g. a value of 320 with unitScale 0.03125,
                // gain 1 and cellSize 10 is drawn 100 pixels above the baseline.
                if (pressedPos != -1) {
                    canvas.drawLine(leadIData[1][pressedPos], leadIBaseY - leadIData[0][pressedPos] * unitScale * gainTable[gainIndex[0]] * cellSize,
                            leadIData[1][i], leadIBaseY - IData * unitScale * gainTable[gainIndex[0]] * cellSize, paint);
                }
                // The last drawn point is remembered across skipped fillValue entries, so the line
                // jumps straight over discarded samples, while a gap marker resets it and starts a
                // new chain.
                pressedPos = i;

            }
        }
        if (leadIIData != null) {
            int pressedPos = -1;
            for (int i = 0; i < leadIIData[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float IIData = leadIIData[0][i];
                if (IIData == gapValue) {
                    pressedPos = -1;
                    continue;
                }
                if (IIData == fillValue) {
                    continue;
                }

                if (pressedPos != -1) {
                    canvas.drawLine(leadIIData[1][pressedPos], leadIIBaseY - leadIIData[0][pressedPos] * unitScale * gainTable[gainIndex[0]] * cellSize,
                            leadIIData[1][i], leadIIBaseY - IIData * unitScale * gainTable[gainIndex[0]] * cellSize, paint);
                }
                pressedPos = i;
            }
        }
        if (leadIIIData != null) {
            int pressedPos = -1;
            for (int i = 0; i < leadIIIData[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float IIIData = leadIIIData[0][i];
                if (IIIData == gapValue) {
                    pressedPos = -1;
                    continue;
                }
                if (IIIData == fillValue) {
                    continue;
                }

                if (pressedPos != -1) {
                    canvas.drawLine(leadIIIData[1][pressedPos], leadIIIBaseY - leadIIIData[0][pressedPos] * unitScale * gainTable[gainIndex[0]] * cellSize,
                            leadIIIData[1][i], leadIIIBaseY - IIIData * unitScale * gainTable[gainIndex[0]] * cellSize, paint);
                }
                pressedPos = i;
            }
        }
        if (aVRData != null) {
            int pressedPos = -1;
            for (int i = 0; i < aVRData[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float aVRDataSingle = aVRData[0][i];
                // 画信号
                if (aVRDataSingle == gapValue) {
                    pressedPos = -1;
                    continue;
                }
                if (aVRDataSingle == fillValue) {
                    continue;
                }

                if (pressedPos != -1) {
                    canvas.drawLine(aVRData[1][pressedPos], aVRBaseY - aVRData[0][pressedPos] * unitScale * gainTable[gainIndex[0]] * cellSize,
                            aVRData[1][i], aVRBaseY - aVRDataSingle * unitScale * gainTable[gainIndex[0]] * cellSize, paint);
                }
                pressedPos = i;
            }
        }
        if (aVLData != null) {
            int pressedPos = -1;
            for (int i = 0; i < aVLData[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float aVLDataSingle = aVLData[0][i];
                if (aVLDataSingle == gapValue) {
                    pressedPos = -1;
                    continue;
                }
                if (aVLDataSingle == fillValue) {
                    continue;
                }

                // 画信号
                if (pressedPos != -1) {
                    canvas.drawLine(aVLData[1][pressedPos], aVLBaseY - aVLData[0][pressedPos] * unitScale * gainTable[gainIndex[0]] * cellSize,
                            aVLData[1][i], aVLBaseY - aVLDataSingle * unitScale * gainTable[gainIndex[0]] * cellSize, paint);
                }
                pressedPos = i;
            }
        }
        if (aVFData != null) {
            int pressedPos = -1;
            for (int i = 0; i < aVFData[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float aVFDataSingle = aVFData[0][i];
                // 画信号
                if (aVFDataSingle == gapValue) {
                    pressedPos = -1;
                    continue;
                }
                if (aVFDataSingle == fillValue) {
                    continue;
                }

                if (pressedPos != -1) {
                    canvas.drawLine(aVFData[1][pressedPos], aVFBaseY - aVFData[0][pressedPos] * unitScale * gainTable[gainIndex[0]] * cellSize,
                            aVFData[1][i], aVFBaseY - aVFDataSingle * unitScale * gainTable[gainIndex[0]] * cellSize, paint);
                }
                pressedPos = i;
            }
        }
        if (v1Data != null) {
            int pressedPos = -1;
            for (int i = 0; i < v1Data[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float v1DataSingle = v1Data[0][i];
                // 画信号
                if (v1DataSingle == gapValue) {
                    pressedPos = -1;
                    continue;
                }
                if (v1DataSingle == fillValue) {
                    continue;
                }

                if (pressedPos != -1) {
                    // Chest leads scale with gainIndex[1]; the limb leads above use gainIndex[0].
                    canvas.drawLine(v1Data[1][pressedPos], v1BaseY - v1Data[0][pressedPos] * unitScale * gainTable[gainIndex[1]] * cellSize,
                            v1Data[1][i], v1BaseY - v1DataSingle * unitScale * gainTable[gainIndex[1]] * cellSize, paint);
                }
                pressedPos = i;
            }
        }
        if (v2Data != null) {
            int pressedPos = -1;
            for (int i = 0; i < v2Data[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float v2DataSingle = v2Data[0][i];
                if (v2DataSingle == gapValue) {
                    pressedPos = -1;
                    continue;
                }
                if (v2DataSingle == fillValue) {
                    continue;
                }

                // 画信号
                if (pressedPos != -1) {
                    canvas.drawLine(v2Data[1][pressedPos], v2BaseY - v2Data[0][pressedPos] * unitScale * gainTable[gainIndex[1]] * cellSize,
                            v2Data[1][i], v2BaseY - v2DataSingle * unitScale * gainTable[gainIndex[1]] * cellSize, paint);
                }
                pressedPos = i;
            }
        }
        if (v3Data != null) {
            int pressedPos = -1;
            for (int i = 0; i < v3Data[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float v3DataSingle = v3Data[0][i];
                if (v3DataSingle == gapValue) {
                    pressedPos = -1;
                    continue;
                }
                if (v3DataSingle == fillValue) {
                    continue;
                }

                // 画信号
                if (pressedPos != -1) {
                    canvas.drawLine(v3Data[1][pressedPos], v3BaseY - v3Data[0][pressedPos] * unitScale * gainTable[gainIndex[1]] * cellSize,
                            v3Data[1][i], v3BaseY - v3DataSingle * unitScale * gainTable[gainIndex[1]] * cellSize, paint);
                }
                pressedPos = i;
            }
        }
        if (v4Data != null) {
            int pressedPos = -1;
            for (int i = 0; i < v4Data[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float v4DataSingle = v4Data[0][i];
                if (v4DataSingle == gapValue) {
                    pressedPos = -1;
                    continue;
                }
                if (v4DataSingle == fillValue) {
                    continue;
                }

                // 画信号
                if (pressedPos != -1) {
                    canvas.drawLine(v4Data[1][pressedPos], v4BaseY - v4Data[0][pressedPos] * unitScale * gainTable[gainIndex[1]] * cellSize,
                            v4Data[1][i], v4BaseY - v4DataSingle * unitScale * gainTable[gainIndex[1]] * cellSize, paint);
                }
                pressedPos = i;
            }
        }
        if (v5Data != null) {
            int pressedPos = -1;
            for (int i = 0; i < v5Data[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float v5DataSingle = v5Data[0][i];
                if (v5DataSingle == gapValue) {
                    pressedPos = -1;
                    continue;
                }
                if (v5DataSingle == fillValue) {
                    continue;
                }

                if (pressedPos != -1) {
                    canvas.drawLine(v5Data[1][pressedPos], v5BaseY - v5Data[0][pressedPos] * unitScale * gainTable[gainIndex[1]] * cellSize,
                            v5Data[1][i], v5BaseY - v5DataSingle * unitScale * gainTable[gainIndex[1]] * cellSize, paint);
                }
                pressedPos = i;
            }
        }
        if (v6Data != null) {
            int pressedPos = -1;
            for (int i = 0; i < v6Data[0].length - guardSamples; i++) {
                if (i == 0) pressedPos = -1;
                float v6DataSingle = v6Data[0][i];
                if (v6DataSingle == gapValue) {
                    pressedPos = -1;
                    continue;
                }
                if (v6DataSingle == fillValue) {
                    continue;
                }

                if (pressedPos != -1) {
                    canvas.drawLine(v6Data[1][pressedPos], v6BaseY - v6Data[0][pressedPos] * unitScale * gainTable[gainIndex[1]] * cellSize,
                            v6Data[1][i], v6BaseY - v6DataSingle * unitScale * gainTable[gainIndex[1]] * cellSize, paint);
                }
                pressedPos = i;
            }
        }
    }

    /**
     * 新格式的每一帧数据前调用：各帧依次接在已有数据之后，无需另作准备。
     */
    public final void startNewFrame() {
    }
}
