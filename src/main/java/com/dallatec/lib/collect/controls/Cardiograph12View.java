package com.dallatec.lib.collect.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout works in grid cells of gridSize pixels, and sample values map to cells at 32 raw units
 * per cell times the lead gain. The same 1/32 factor appears as span/320*10 in the band heights
 * and as amplitudeScale in the drawing, which keeps each trace inside the band reserved for it.
 */
public class Cardiograph12View extends View {
    protected Context context;
    /**
     * Trace colour; onDraw also uses it for the speed, gain and caption text in the footer row.
     */
    protected int waveColor = Color.parseColor("#76f112");
    /**
     * Colour of the lines every five cells (majorGridSize); they are drawn after the single-cell
     * lines, so they lie on top of them.
     */
    protected int majorGridColor = Color.parseColor("#1b4200");
    /**
     * Colour of the lines drawn at every single cell (gridSize).
     */
    protected int minorGridColor = Color.parseColor("#092100");
    protected int backgroundColor = Color.BLACK;
    protected int labelColor = Color.parseColor("#D3D3D3");
    /**
     * Pixels per grid cell. pixelsPerSample and majorGridSize are derived from it at field
     * initialisation. onDraw recomputes majorGridSize every frame, but pixelsPerSample is only
     * recomputed in the two-argument constructor, so changing gridSize later leaves the horizontal
     * time scale as it was.
     */
    protected float gridSize = 10;
    /**
     * Gain factors picked through gainIndex: index 2 doubles the trace and index 0 halves it.
     * onDraw prints 10 times the chest-lead factor as mm/mv, so index 2 shows 20 and index 0 shows
     * 5.
     */
    float[] gainScales = {0.5f, 1f, 2f, 0.1F};
    /**
     * Pairs of gainScales indices as (limb group, chest group), tried in this order by the layout
     * code: gain 2 for both groups, then 1, then 0.5. The first pair whose scaled total band
     * height fits the free rows is chosen.
     */
    int[][] layoutOptions = {{2, 2}, {1, 1}, {0, 0}};
    int[] gainIndex = new int[2];
    /**
     * Extra pixels added above every lead band: spare grid rows times gridSize, spread over the 13
     * gaps (leadCount + 1). It becomes negative when the chosen gains still overflow the free
     * rows, which pulls the bands closer together.
     */
    float leadOffset = 0;
    /**
     * Pixel spacing of the darker grid lines, five cells; onDraw recomputes it from gridSize
     * before drawing them.
     */
    protected float majorGridSize = gridSize * 5;

    /**
     * Number of leads. Every per-lead loop switches on lead indices 0 to 11, and the channel
     * mapping in addSamples reads rows up to 7, so the code relies on exactly twelve leads.
     */
    private int leadCount = 12;
    /**
     * Samples per channel in the current block. addSamples replaces it with samples[0].length at
     * the start of every call, so this initial 8 never reaches the offsets.
     */
    private int blockSize = 8;
    private int alertColor = Color.RED;
    /**
     * Colour of the rectangular calibration pulse drawn near the lower left corner.
     */
    private int pulseColor = Color.parseColor("#D3D3D3");
    protected Paint paint;
    /**
     * Filled by getLocationOnScreen on every draw; its two values are copied to originX and
     * originY.
     */
    int[] viewLocation;
    float[][] leadBuffers;
    /**
     * Chooses the footer caption in onDraw: values 0, 1 and 2 each have a caption and any other
     * value draws none. addSamples replaces it with its mode argument on every call.
     */
    private int filterMode = 2;
    /**
     * Per-lead pair [max, min] in raw sample units, used for band heights and baselines. The
     * layout code clamps each span to 160 to 640 units, which is 5 to 20 cells at gain 1.
     */
    float[][] leadRange = new float[12][2];
    private boolean initialized; // 是否初始化
    private int totalSamples; // 所有采样点数,用作初始化
    private int writePosition; // 写入位置指针
    /**
     * At gridSize 10 this is 10*25/500 = 0.5 px per sample, so 500 samples span 250 px, which is
     * 25 cells. Row 1 of every raw and display array holds a sample index times this value.
     */
    float pixelsPerSample = gridSize * 25 / 500.0f;  // 每个采样点对应的像素数量
    /**
     * Converts raw units to grid cells in drawWaveforms, together with the gain and gridSize. For
     * example, 320 units at gain 1 and gridSize 10 lift the trace 320/32*10 = 100 px above its
     * baseline.
     */
    private float amplitudeScale = 1.0f / 32;  // 振幅缩放因子
    /**
     * Marker written into the gap slots just ahead of writePosition. drawWaveforms tests for it
     * with == and breaks the line there, so the old sweep is not joined to the new one.
     */
    private float blankValue = 0.143528f;  //空白符号
    /**
     * Marker for slots that are not drawn. simplifySegment writes it over dropped points, and new
     * display arrays start filled with it. drawWaveforms skips such slots but keeps the previous
     * point, so the line bridges across them.
     */
    private float emptyValue = 0.3247812f;  //占位符号
    /**
     * Slots past displayWidth in each display array. They take block overflow near the end of a
     * sweep and the blank gap when writePosition reaches displayWidth, and drawWaveforms never
     * reads them.
     */
    private int bufferPadding = 8; // 缓冲区填充8个元素
    /**
     * 500 * 17 / 10 = 850: collection continues while totalSamples is at most this, and the
     * initial range scan covers exactly entries 0 to 849.
     */
    private int bufferLength = 500 * 17 / 10;  // 总缓冲区长度
    /**
     * Store used before initialisation, one per lead: row 0 holds values, row 1 holds x in pixels.
     * The extra 100 slots take the last block written while totalSamples is still at most 850, so
     * a block can hold up to 100 samples here.
     */
    private float[][] lead1Raw = new float[2][bufferLength + 100];
    private float[][] lead2Raw = new float[2][bufferLength + 100];
    private float[][] lead3Raw = new float[2][bufferLength + 100];
    private float[][] leadAVRRaw = new float[2][bufferLength + 100];
    private float[][] leadAVLRaw = new float[2][bufferLength + 100];
    private float[][] leadAVFRaw = new float[2][bufferLength + 100];
    private float[][] leadV1Raw = new float[2][bufferLength + 100];
    private float[][] leadV2Raw = new float[2][bufferLength + 100];
    private float[][] leadV3Raw = new float[2][bufferLength + 100];
    private float[][] leadV4Raw = new float[2][bufferLength + 100];
    private float[][] leadV5Raw = new float[2][bufferLength + 100];
    private float[][] leadV6Raw = new float[2][bufferLength + 100];
    /**
     * Drawing size in pixels. onSizeChanged and initialisation in addSamples both set it, each
     * with its own fallback when the real size is under a threshold.
     */
    float viewWidth;
    float viewHeight;
    /**
     * Screen position of the view, refreshed on every draw; the drawing itself uses view
     * coordinates.
     */
    int originX;
    int originY;
    int gridRows;
    int majorGridCountX;
    int minorGridCountX;
    int gridCountY;
    /**
     * Per-lead label and baseline positions set by computeLeadPositions. Every X is set to 0. Each
     * Y is the pixel row of that lead's zero level, and onDraw places the lead name 70 px right of
     * X and 20 px above Y.
     */
    float labelIX;
    float labelIY;
    float labelIIXBase;
    float labelIIX;
    float labelIIY;
    float labelIIIXBase;
    float labelIIIX;
    float labelIIIY;
    float labelAVRXBase;
    float labelAVRX;
    float labelAVRY;
    float labelAVLXBase;
    float labelAVLX;
    float labelAVLY;
    float labelAVFXBase;
    float labelAVFX;
    float labelAVFY;
    float labelV1XBase;
    float labelV1X;
    float labelV1Y;
    float labelV2X;
    float labelV2Y;
    float labelV2XBase;
    float labelV3X;
    float labelV3Y;
    float labelV3XBase;
    float labelV4X;
    float labelV4Y;
    float labelV4XBase;
    float labelV5X;
    float labelV5Y;
    float labelV5XBase;
    float labelV6X;
    float labelV6Y;
    float labelV6XBase;
    /**
     * Pixel row just below the six limb-lead bands, set by computeLeadPositions.
     */
    float labelRowY;
    float labelRowBase;
    /**
     * Total band heights in grid cells for the limb leads (y) and the V leads (z); each lead adds
     * ceil(span/32). The layout code multiplies them by the group gains to test whether all bands
     * fit.
     */
    int yOffsetSum = 0;
    int zOffsetSum = 0;
    /**
     * V6 baseline moved by that lead's minimum at the chest gain, i.e. the lower edge of the last
     * band; set by computeLeadPositions.
     */
    float calibrationY;
    /**
     * Number of sample slots across the width, floor(viewWidth / pixelsPerSample); 2160 px at 0.5
     * px per sample gives 4320.
     */
    private int displayWidth; // 显示宽度
    /**
     * Per-lead sweep arrays of length displayWidth + bufferPadding: row 0 holds values or markers,
     * row 1 fixed x positions. They stay null until initialisation, which drawWaveforms checks
     * before each lead.
     */
    private float[][] lead1Display;
    private float[][] lead2Display;
    private float[][] lead3Display;
    private float[][] leadAVRDisplay;
    private float[][] leadAVLDisplay;
    private float[][] leadAVFDisplay;
    private float[][] leadV1Display;
    private float[][] leadV2Display;
    private float[][] leadV3Display;
    private float[][] leadV4Display;
    private float[][] leadV5Display;
    private float[][] leadV6Display;
    /**
     * Window length, in slots, over which minMaxBuffer keeps one max/min pair.
     */
    private final int sampleWindow = 600; // 缓存窗口
    /**
     * Per-lead pairs [max, min] for each 600-slot window of the sweep, at 2w and 2w+1. Its length
     * is 2*(floor(displayWidth/600)+1), so the last window is partial or empty, and
     * recalculateLayout reads only the full ones before it.
     */
    private float[][] minMaxBuffer;
    /**
     * Counts addSamples calls for the log line only.
     */
    int sampleCount;

    /**
     * Chains to the two-argument constructor, so all three run in turn; context ends up holding
     * the same reference each of them stores.
     */
    public Cardiograph12View(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Chains to the three-argument constructor, then clears initialized and recomputes
     * pixelsPerSample from the current gridSize.
     */
    public Cardiograph12View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initialized = false;
        pixelsPerSample = gridSize * 25 / 500.0f;
    }

    /**
     * Allocates the location array, a 12 by 1530 float buffer and the shared Paint. The raw arrays
     * come from field initialisers, and the display arrays and minMaxBuffer are built later in
     * addSamples.
     */
    public Cardiograph12View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        viewLocation = new int[2];
        leadBuffers = new float[leadCount][1530];
        paint = new Paint();
    }

    /**
     * The grid is painted on every frame. Labels, footer, traces and calibration pulse appear only
     * once addSamples has initialised. The grid pass sets just colour and stroke width on the
     * shared paint; paint.reset() happens only inside the initialised branch.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The background fill clears the previous frame before the grid is drawn again.
        canvas.drawColor(backgroundColor);
        getLocationOnScreen(viewLocation);
        originX = viewLocation[0];
        originY = viewLocation[1];

        // majorGridCountX holds the count of single cells across the width. At viewWidth 2160 and
        // gridSize 10 that is 216 cells and 217 vertical lines, because the <= bound includes the
        // closing edge.
        majorGridCountX = (int) (viewWidth / gridSize);
        paint.setColor(minorGridColor);
        paint.setStrokeWidth(2);

        for (int i = 0; i <= majorGridCountX; i++) {
            canvas.drawLine(i * gridSize, 0, i * gridSize, viewHeight, paint);
        }
        // Same single-cell spacing for horizontal lines, again with one line past the last full
        // cell.
        int rowCount = (int) (viewHeight / gridSize);
        for (int j = 0; j <= rowCount; j++) {
            canvas.drawLine(0, j * gridSize, viewWidth, j * gridSize, paint);
        }
        // Darker lines every five cells, drawn after the single-cell lines so they sit on top.
        majorGridSize = gridSize * 5;
        paint.setColor(majorGridColor);
        // minorGridCountX holds the number of five-cell columns, e.g. 2160 / 50 = 43.
        minorGridCountX = (int) (viewWidth / majorGridSize);
        for (int i = 0; i <= minorGridCountX; i++) {
            canvas.drawLine(i * majorGridSize, 0, i * majorGridSize, viewHeight, paint);
        }
        gridCountY = (int) (viewHeight / majorGridSize);
        for (int j = 0; j <= gridCountY; j++) {
            canvas.drawLine(0, j * majorGridSize, viewWidth, j * majorGridSize, paint);
        }
        // initialized becomes true only after addSamples has scanned the collected samples, so
        // until then the view shows the grid alone.
        if (initialized) {
            // Resetting clears anti-aliasing, stroke style and text alignment left over from the
            // previous frame before the lead names are drawn.
            paint.reset();
            paint.setColor(labelColor);
            paint.setTextSize(35);
            // Each lead name sits 70 px right of its X (always 0) and 20 px above its baseline,
            // which places it over the start of the trace.
            canvas.drawText("I", labelIX + 70, labelIY - 20, paint);
            canvas.drawText("II", labelIIXBase + 70, labelIIY - 20, paint);
            canvas.drawText("III", labelIIIX + 70, labelIIIY - 20, paint);
            canvas.drawText("aVR", labelAVRX + 70, labelAVRY - 20, paint);
            canvas.drawText("aVL", labelAVLX + 70, labelAVLY - 20, paint);
            canvas.drawText("aVF", labelAVFX + 70, labelAVFY - 20, paint);
            canvas.drawText("V1", labelV1X + 70, labelV1Y - 20, paint);
            canvas.drawText("V2", labelV2X + 70, labelV2Y - 20, paint);
            canvas.drawText("V3", labelV3X + 70, labelV3Y - 20, paint);
            canvas.drawText("V4", labelV4X + 70, labelV4Y - 20, paint);
            canvas.drawText("V5", labelV5X + 70, labelV5Y - 20, paint);
            canvas.drawText("V6", labelV6X + 70, labelV6Y - 20, paint);
            paint.setTextSize(25);
            paint.setColor(waveColor);
            paint.setStrokeWidth(2);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Footer row two cells above the bottom edge: speed on the right, gain on the left,
            // caption in the centre.
            canvas.drawText("25mm/s", viewWidth, viewHeight - gridSize * 2, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            // The gain figure uses only the chest-lead gain. (int)(10 * 0.5) prints 5, 1 prints 10
            // and 2 prints 20, even when the limb group uses another gain.
            canvas.drawText((int) (10 * gainScales[gainIndex[1]]) + "mm/mv", 0, viewHeight - gridSize * 2, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            // The captions for modes 0, 1 and 2 differ only in their last setting; other modes
            // leave the centre blank.
            if (filterMode == 0) {
                canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|OFF", viewWidth * 0.5f, viewHeight - gridSize * 2, paint);
            } else if (filterMode == 1) {
                canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|25Hz", viewWidth * 0.5f, viewHeight - gridSize * 2, paint);
            } else if (filterMode == 2) {
                canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|35Hz", viewWidth * 0.5f, viewHeight - gridSize * 2, paint);
            }
            // drawWaveforms sets the paint to the wave colour, stroke style and anti-aliasing. The
            // pulse below then changes only colour and style.
            drawWaveforms(canvas);
            paint.setColor(pulseColor);
            paint.setStyle(Paint.Style.STROKE);
            // Calibration pulse: a flat run from x 10 to 30, a step up between x 30 and 50, then a
            // flat run to x 70, six cells above the bottom. The step height is the chest gain
            // times 100 px, e.g. 100 px at gain 1, which matches a 320-unit trace at gridSize 10.
            float pulseBaseY = viewHeight - gridSize * 6;
            float pulseAmplitude = gainScales[gainIndex[1]];
            Path pulsePath = new Path();
            pulsePath.moveTo(10, pulseBaseY);
            pulsePath.lineTo(30, pulseBaseY);
            pulsePath.lineTo(30, pulseBaseY - pulseAmplitude * 100);
            pulsePath.lineTo(50, pulseBaseY - pulseAmplitude * 100);
            pulsePath.lineTo(50, pulseBaseY);
            pulsePath.lineTo(70, pulseBaseY);
            canvas.drawPath(pulsePath, paint);
        }
        // super.onDraw runs after all custom painting.
        super.onDraw(canvas);
    }

    /**
     * Stores the new size with fallbacks: widths of 1000 or less become 2160 and heights of 800 or
     * less become 1080. Initialisation in addSamples later reads the measured size again with
     * other thresholds and overwrites both.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w > 1000 ? w : (float) 2160;
        viewHeight = h > 800 ? h : (float) 1080;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Stacks the twelve bands from top to bottom. Lead k's baseline is (k+1)*(gridSize +
     * leadOffset), plus the heights of all bands above it, plus its own max. Each height is
     * ceil(span/32) cells times gridSize times its group gain. Run this only after leadRange,
     * gainIndex and leadOffset are set, because all three feed every baseline.
     */
    private void computeLeadPositions() {
        labelIX = 0;
        // Example: gridSize 10, leadOffset 0, gain 1, leadRange[0] = {320, -160}. The baseline is
        // 10 + 320/32*10 = 110 px, so the lead's maximum reaches y = 10, one cell below the top.
        labelIY = gridSize + this.leadOffset + leadRange[0][0] / 320f * 10 * gridSize * gainScales[gainIndex[0]];
        labelIIX = 0;
        labelIIXBase = 0;
        // Continuing with leadRange[1] = {200, -100}: lead I's band is ceil(480/32) = 15 cells =
        // 150 px, so II's baseline is 20 + 150 + 200/32*10 = 232.5 px.
        labelIIY = (gridSize + this.leadOffset) * 2 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + leadRange[1][0] / 320f * 10 * gridSize) * gainScales[gainIndex[0]];
        labelIIIX = 0;
        labelIIIXBase = labelIIXBase;
        // Rounding each earlier band up with Math.ceil keeps every band a whole number of cells.
        // This matches the integer sums in yOffsetSum and zOffsetSum that were used when the gains
        // were chosen.
        labelIIIY = (gridSize + this.leadOffset) * 3 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) / 320f * 10) * gridSize + leadRange[2][0] / 320f * 10 * gridSize) * gainScales[gainIndex[0]];
        labelAVRX = 0;
        // The XBase fields copy X values that are all 0.
        labelAVRXBase = labelIIIX;
        labelAVRY = (gridSize + this.leadOffset) * 4 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) / 320f * 10) * gridSize + leadRange[3][0] / 320f * 10 * gridSize) * gainScales[gainIndex[0]];
        labelAVLX = 0;
        labelAVLXBase = labelAVRX;
        labelAVLY = (gridSize + this.leadOffset) * 5 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) / 320f * 10) * gridSize + leadRange[4][0] / 320f * 10 * gridSize) * gainScales[gainIndex[0]];
        labelAVFX = 0;
        labelAVFXBase = labelAVLX;
        labelAVFY = (gridSize + this.leadOffset) * 6 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) / 320f * 10) * gridSize + leadRange[5][0] / 320f * 10 * gridSize) * gainScales[gainIndex[0]];
        labelV1X = 0;
        labelV1XBase = labelAVFX;
        // First V lead: the six limb bands above it scale with gainIndex[0], and its own maximum
        // scales with gainIndex[1].
        labelV1Y = (gridSize + this.leadOffset) * 7 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) / 320f * 10) * gridSize) * gainScales[gainIndex[0]] + leadRange[6][0] / 320f * 10 * gridSize * gainScales[gainIndex[1]];
        labelV2X = 0;
        labelV2XBase = labelV1X;
        // Each later V lead adds one more chest band at gainIndex[1] before its own maximum.
        labelV2Y = (gridSize + this.leadOffset) * 8 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) / 320f * 10) * gridSize) * gainScales[gainIndex[0]] + ((float) Math.ceil((leadRange[6][0] - leadRange[6][1]) / 320f * 10) * gridSize + leadRange[7][0] / 320f * 10 * gridSize) * gainScales[gainIndex[1]];
        labelV3X = 0;
        labelV3XBase = labelV2X;
        labelV3Y = (gridSize + this.leadOffset) * 9 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) / 320f * 10) * gridSize) * gainScales[gainIndex[0]] + ((float) Math.ceil((leadRange[6][0] - leadRange[6][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[7][0] - leadRange[7][1]) / 320f * 10) * gridSize + leadRange[8][0] / 320f * 10 * gridSize) * gainScales[gainIndex[1]];
        labelV4X = 0;
        labelV4XBase = labelV3X;
        labelV4Y = (gridSize + this.leadOffset) * 10 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) / 320f * 10) * gridSize) * gainScales[gainIndex[0]] + ((float) Math.ceil((leadRange[6][0] - leadRange[6][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[7][0] - leadRange[7][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[8][0] - leadRange[8][1]) / 320f * 10) * gridSize + leadRange[9][0] / 320f * 10 * gridSize) * gainScales[gainIndex[1]];
        labelV5X = 0;
        labelV5XBase = labelV4X;
        labelV5Y = (gridSize + this.leadOffset) * 11 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) / 320f * 10) * gridSize) * gainScales[gainIndex[0]] + ((float) Math.ceil((leadRange[6][0] - leadRange[6][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[7][0] - leadRange[7][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[8][0] - leadRange[8][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[9][0] - leadRange[9][1]) / 320f * 10) * gridSize + leadRange[10][0] / 320f * 10 * gridSize) * gainScales[gainIndex[1]];
        labelV6X = 0;
        labelV6XBase = labelV5X;
        labelV6Y = (gridSize + this.leadOffset) * 12 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) / 320f * 10) * gridSize) * gainScales[gainIndex[0]] + ((float) Math.ceil((leadRange[6][0] - leadRange[6][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[7][0] - leadRange[7][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[8][0] - leadRange[8][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[9][0] - leadRange[9][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[10][0] - leadRange[10][1]) / 320f * 10) * gridSize + leadRange[11][0] / 320f * 10 * gridSize) * gainScales[gainIndex[1]];
        labelRowBase = labelV6X;
        // Six gaps plus the six limb bands, without any lead's own maximum: the row where the limb
        // group ends.
        labelRowY = (gridSize + this.leadOffset) * 6 + ((float) Math.ceil((leadRange[0][0] - leadRange[0][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[1][0] - leadRange[1][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[2][0] - leadRange[2][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[3][0] - leadRange[3][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[4][0] - leadRange[4][1]) / 320f * 10) * gridSize + (float) Math.ceil((leadRange[5][0] - leadRange[5][1]) / 320f * 10) * gridSize) * gainScales[gainIndex[0]];
        // With leadRange[11][1] = -160 at gain 1 and gridSize 10, this lies 50 px below the V6
        // baseline.
        calibrationY = labelV6Y - leadRange[11][1] / 320f * 10 * gridSize * gainScales[gainIndex[1]];
    }

    /**
     * Recursively thins one block in place. Interior points whose perpendicular distance to the
     * chord between the endpoints is at most 1 are overwritten with emptyValue. Otherwise the
     * range is split at the farthest point and both halves are processed. Row 0 acts as y and row
     * 1 as x, so the distance mixes raw units with pixels and, at 0.5 px per sample, depends
     * mostly on the values. Endpoints are never changed.
     */
    private void simplifySegment(int startIndex, int endIndex, float[][] data) {
        // a, b and c describe the chord as a*x + b*y + c = 0, each divided by the chord length, so
        // sqrt(a^2 + b^2) is 1 and the later division leaves the distance unchanged.
        double a = (data[0][startIndex] - data[0][endIndex]) / Math.sqrt(Math.pow(data[0][startIndex] - data[0][endIndex], 2) + Math.pow(data[1][startIndex] - data[1][endIndex], 2));
        double b = (data[1][endIndex] - data[1][startIndex]) / Math.sqrt(Math.pow(data[0][startIndex] - data[0][endIndex], 2) + Math.pow(data[1][startIndex] - data[1][endIndex], 2));
        double c = (data[1][startIndex] * data[0][endIndex] - data[1][endIndex] * data[0][startIndex]) / Math.sqrt(Math.pow(data[0][startIndex] - data[0][endIndex], 2) + Math.pow(data[1][startIndex] - data[1][endIndex], 2));
        // Adjacent endpoints leave nothing in between, which ends the recursion. Callers must pass
        // endIndex > startIndex: equal indices leave the distance list empty, and dist.get(0) then
        // throws. A block therefore needs at least two samples.
        if (endIndex == startIndex + 1) {
            return;
        }
        // Distances of the interior points startIndex+1 to endIndex-1, in order.
        List<Double> dist = new ArrayList<>();
        for (int i = startIndex + 1; i < endIndex; i++) {
            double currentDist = Math.abs(a * data[1][i] + b * data[0][i] + c) / Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
            dist.add(currentDist);
        }
        // Largest distance, found by a linear scan of the list.
        double maxDist = dist.get(0);
        for (int i = 1; i < dist.size(); i++) {
            if (dist.get(i) > maxDist) {
                maxDist = dist.get(i);
            }
        }
        // With values [0, 0, 5, 0, 0, 0, 0, 0], the point of value 5 lies 5 units from the flat
        // chord, so the block splits there. Eight equal values give all distances 0, and the six
        // interior points become emptyValue.
        if (maxDist > 1) {
            int index = 0;

            // The same distances are recomputed to find where the maximum lies; when several
            // match, the loop keeps the last index.
            for (int i = startIndex + 1; i < endIndex; i++) {
                double currentDist = Math.abs(a * data[1][i] + b * data[0][i] + c) / Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
                if (currentDist == maxDist) {
                    index = i;
                }
            }
            // Both halves share the split point as an endpoint, so the farthest point is kept and
            // drawn.
            simplifySegment(startIndex, index, data);

            simplifySegment(index, endIndex, data);
        } else {
            // All interior points lie within 1 of the chord. Only the endpoints remain, and
            // drawWaveforms joins them with one straight line.
            for (int i = startIndex + 1; i < endIndex; i++) {
                data[0][i] = emptyValue;
            }
        }
    }

    public final void addSamples(short[][] samples, int mode) {
        // The mode is only stored for the footer caption; the sample values are used as given.
        filterMode = mode;
        Log.i("Cardiograph12View", "------count:" + sampleCount++);
        // All offsets below advance by this count, so writePosition, totalSamples and the span
        // passed to simplifySegment follow the length of this block.
        blockSize = samples[0].length;

        // Collection phase. With 8-sample blocks it accepts calls at totalSamples 0, 8, ..., 848,
        // i.e. 107 blocks and 856 samples per lead; the call at 856 then initialises.
        if (totalSamples <= bufferLength) {
            for (int lead = 0; lead < leadCount; lead++) {
                switch (lead) {
                    case 0:
                        for (int i = 0; i < samples[0].length; i++) {
                            lead1Raw[0][i + totalSamples] = samples[lead][i];
                            lead1Raw[1][i + totalSamples] = (totalSamples + i) * pixelsPerSample;
                        }
                        // Each lead's block is thinned right after it is stored, so row 0 of the
                        // raw arrays already holds emptyValue at dropped points.
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, lead1Raw);
                        break;
                    case 1:
                        for (int i = 0; i < samples[0].length; i++) {
                            lead2Raw[0][i + totalSamples] = samples[lead][i];
                            lead2Raw[1][i + totalSamples] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, lead2Raw);
                        break;
                    case 2:
                        for (int i = 0; i < samples[0].length; i++) {
                            // Derived lead: II minus I. With I = 100 and II = 300 this gives 200.
                            lead3Raw[0][i + totalSamples] = samples[1][i] - samples[0][i];
                            lead3Raw[1][i + totalSamples] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, lead3Raw);
                        break;
                    case 3:
                        for (int i = 0; i < samples[0].length; i++) {
                            // Derived lead: -(I + II)/2. With I = 100 and II = 300 this gives
                            // -200.
                            leadAVRRaw[0][i + totalSamples] = (float) (-0.5 * (samples[1][i] + samples[0][i]));
                            leadAVRRaw[1][i + totalSamples] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, leadAVRRaw);
                        break;
                    case 4:
                        for (int i = 0; i < samples[0].length; i++) {
                            // Derived lead: I - II/2. With the same values this gives -50.
                            leadAVLRaw[0][i + totalSamples] = (float) (samples[0][i] - 0.5 * samples[1][i]);
                            leadAVLRaw[1][i + totalSamples] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, leadAVLRaw);
                        break;
                    case 5:
                        for (int i = 0; i < samples[0].length; i++) {
                            // Derived lead: II - I/2. With the same values this gives 250.
                            leadAVFRaw[0][i + totalSamples] = (float) (samples[1][i] - 0.5 * samples[0][i]);
                            leadAVFRaw[1][i + totalSamples] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, leadAVFRaw);
                        break;
                    case 6:
                        for (int i = 0; i < samples[0].length; i++) {
                            // V leads read row lead - 4, so V1 at lead 6 reads row 2 and V6 at
                            // lead 11 reads row 7.
                            leadV1Raw[0][i + totalSamples] = samples[lead - 4][i];
                            // This lead takes x from writePosition. In this phase writePosition
                            // equals totalSamples, because both start at 0 and grow by the same
                            // blockSize on each call, so x matches the other leads.
                            leadV1Raw[1][i + totalSamples] = (writePosition + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, leadV1Raw);
                        break;
                    case 7:
                        for (int i = 0; i < samples[0].length; i++) {
                            leadV2Raw[0][i + totalSamples] = samples[lead - 4][i];
                            leadV2Raw[1][i + totalSamples] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, leadV2Raw);
                        break;
                    case 8:
                        for (int i = 0; i < samples[0].length; i++) {
                            leadV3Raw[0][i + totalSamples] = samples[lead - 4][i];
                            leadV3Raw[1][i + totalSamples] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, leadV3Raw);
                        break;
                    case 9:
                        for (int i = 0; i < samples[0].length; i++) {
                            leadV4Raw[0][i + totalSamples] = samples[lead - 4][i];
                            leadV4Raw[1][i + totalSamples] = (writePosition + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, leadV4Raw);
                        break;
                    case 10:
                        for (int i = 0; i < samples[0].length; i++) {
                            leadV5Raw[0][i + totalSamples] = samples[lead - 4][i];
                            leadV5Raw[1][i + totalSamples] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, leadV5Raw);
                        break;
                    case 11:
                        for (int i = 0; i < samples[0].length; i++) {
                            leadV6Raw[0][i + totalSamples] = samples[lead - 4][i];
                            leadV6Raw[1][i + totalSamples] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, leadV6Raw);
                        break;
                    default:
                        break;
                }
            }
            // Keeps writePosition level with totalSamples during collection; initialisation later
            // sets it from totalSamples anyway.
            writePosition += blockSize;
        } else {
            // One-time initialisation, run on the first call after collection ends. The samples
            // passed to this call are not written to any array.
            if (!initialized) {
                for (int i = 0; i < leadCount; i++) {
                    switch (i) {
                        case 0:
                            // Range scan: max and min start from entry 0 and cover entries 0 to
                            // 849. Entries that simplifySegment set to emptyValue take part as
                            // ordinary numbers.
                            leadRange[i][0] = lead1Raw[0][0];
                            leadRange[i][1] = lead1Raw[0][0];
                            // Blocks written past entry 849 during the last collection call are
                            // stored but left out of the range.
                            for (int j = 0; j < bufferLength; j++) {
                                if (lead1Raw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = lead1Raw[0][j];
                                }
                                if (lead1Raw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = lead1Raw[0][j];
                                }
                            }
                            break;
                        case 1:
                            leadRange[i][0] = lead2Raw[0][0];
                            leadRange[i][1] = lead2Raw[0][0];
                            for (int j = 0; j < bufferLength; j++) {
                                if (lead2Raw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = lead2Raw[0][j];
                                }
                                if (lead2Raw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = lead2Raw[0][j];
                                }
                            }
                            break;
                        case 2:
                            leadRange[i][0] = lead3Raw[0][0];
                            leadRange[i][1] = lead3Raw[0][0];
                            for (int j = 0; j < bufferLength; j++) {
                                if (lead3Raw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = lead3Raw[0][j];
                                }
                                if (lead3Raw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = lead3Raw[0][j];
                                }
                            }
                            break;
                        case 3:
                            leadRange[i][0] = leadAVRRaw[0][0];
                            leadRange[i][1] = leadAVRRaw[0][0];
                            for (int j = 0; j < bufferLength; j++) {
                                if (leadAVRRaw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = leadAVRRaw[0][j];
                                }
                                if (leadAVRRaw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = leadAVRRaw[0][j];
                                }
                            }
                            break;
                        case 4:
                            leadRange[i][0] = leadAVLRaw[0][0];
                            leadRange[i][1] = leadAVLRaw[0][0];
                            for (int j = 0; j < bufferLength; j++) {
                                if (leadAVLRaw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = leadAVLRaw[0][j];
                                }
                                if (leadAVLRaw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = leadAVLRaw[0][j];
                                }
                            }
                            break;
                        case 5:
                            leadRange[i][0] = leadAVFRaw[0][0];
                            leadRange[i][1] = leadAVFRaw[0][0];
                            for (int j = 0; j < bufferLength; j++) {
                                if (leadAVFRaw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = leadAVFRaw[0][j];
                                }
                                if (leadAVFRaw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = leadAVFRaw[0][j];
                                }
                            }
                            break;
                        case 6:
                            leadRange[i][0] = leadV1Raw[0][0];
                            leadRange[i][1] = leadV1Raw[0][0];
                            for (int j = 0; j < bufferLength; j++) {
                                if (leadV1Raw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = leadV1Raw[0][j];
                                }
                                if (leadV1Raw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = leadV1Raw[0][j];
                                }
                            }
                            break;
                        case 7:
                            leadRange[i][0] = leadV2Raw[0][0];
                            leadRange[i][1] = leadV2Raw[0][0];
                            for (int j = 0; j < bufferLength; j++) {
                                if (leadV2Raw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = leadV2Raw[0][j];
                                }
                                if (leadV2Raw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = leadV2Raw[0][j];
                                }
                            }
                            break;
                        case 8:
                            leadRange[i][0] = leadV3Raw[0][0];
                            leadRange[i][1] = leadV3Raw[0][0];
                            for (int j = 0; j < bufferLength; j++) {
                                if (leadV3Raw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = leadV3Raw[0][j];
                                }
                                if (leadV3Raw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = leadV3Raw[0][j];
                                }
                            }
                            break;
                        case 9:
                            leadRange[i][0] = leadV4Raw[0][0];
                            leadRange[i][1] = leadV4Raw[0][0];
                            for (int j = 0; j < bufferLength; j++) {
                                if (leadV4Raw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = leadV4Raw[0][j];
                                }
                                if (leadV4Raw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = leadV4Raw[0][j];
                                }
                            }
                            break;
                        case 10:
                            leadRange[i][0] = leadV5Raw[0][0];
                            leadRange[i][1] = leadV5Raw[0][0];
                            for (int j = 0; j < bufferLength; j++) {
                                if (leadV5Raw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = leadV5Raw[0][j];
                                }
                                if (leadV5Raw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = leadV5Raw[0][j];
                                }
                            }
                            break;
                        case 11:
                            leadRange[i][0] = leadV6Raw[0][0];
                            leadRange[i][1] = leadV6Raw[0][0];
                            for (int j = 0; j < bufferLength; j++) {
                                if (leadV6Raw[0][j] > leadRange[i][0]) {
                                    leadRange[i][0] = leadV6Raw[0][j];
                                }
                                if (leadV6Raw[0][j] < leadRange[i][1]) {
                                    leadRange[i][1] = leadV6Raw[0][j];
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    //限制幅度范围上限
                    if (leadRange[i][0] - leadRange[i][1] > 16 * 40) {
                        // Spans over 640 units (20 cells at gain 1) are cut by lowering the max
                        // and keeping the min; {900, -100} becomes {540, -100}.
                        leadRange[i][0] = leadRange[i][1] + 16 * 40;
                    }
                    //限制幅度范围下限
                    if (leadRange[i][0] - leadRange[i][1] < 16 * 10) {
                        // Spans under 160 units (5 cells) are widened the same way, so a flat lead
                        // {10, 0} becomes {160, 0}. Every band is therefore 5 to 20 cells tall
                        // before gain.
                        leadRange[i][0] = leadRange[i][1] + 16 * 10;
                    }
                    // Limb leads 0 to 5 add to yOffsetSum and V leads add to zOffsetSum, each
                    // ceil(span/32) cells; a span of 480 adds 15.
                    if (i < 6) {
                        yOffsetSum += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) / 320 * 10);
                    } else {
                        zOffsetSum += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) / 320 * 10);
                    }
                }

                // Size is read again from measurement here: widths of 800 or less become 1080 and
                // heights of 1200 or less become 2160, overriding the values from onSizeChanged.
                viewWidth = getMeasuredWidth() > 800 ? getMeasuredWidth() : 1080;
                viewHeight = getMeasuredHeight() > 1200 ? getMeasuredHeight() : 2160;
                // Whole cells down the view, e.g. 216 for 2160 px at gridSize 10.
                gridRows = (int) Math.floor(viewHeight / gridSize);
                // Rows free for bands: total rows minus one gap row per lead plus one. At 2160 px
                // and gridSize 10 this is 216 - 13 = 203.
                int remainingSpace = (int) (Math.floor(viewHeight / gridSize) - (leadCount + 1));
                // Tries gain 2, then 1, then 0.5 for both groups. With yOffsetSum = zOffsetSum =
                // 60, gain 2 needs 240 rows, more than 203, while gain 1 needs 120, so {1, 1} is
                // chosen. If none fits, gainIndex keeps its earlier values.
                for (int i = 0; i < layoutOptions.length; i++) {
                    if (yOffsetSum * this.gainScales[layoutOptions[i][0]] + zOffsetSum * this.gainScales[layoutOptions[i][1]] <= remainingSpace) {
                        gainIndex[0] = layoutOptions[i][0];
                        gainIndex[1] = layoutOptions[i][1];
                        break;
                    }
                }
                // Spare rows spread over the 13 gaps. In the example, 10 * (203 - 120) / 13 ≈ 63.8
                // px per gap; when nothing fit, the result is negative.
                this.leadOffset = gridSize * (remainingSpace - (yOffsetSum * this.gainScales[gainIndex[0]] + zOffsetSum * this.gainScales[gainIndex[1]])) / (leadCount + 1);
                // At 2160 px and 0.5 px per sample this is 4320 slots.
                displayWidth = (int) Math.floor(viewWidth / pixelsPerSample);

                // New display arrays: row 1 holds the fixed x of slot j, and row 0 starts as
                // emptyValue so unfilled slots draw nothing.
                lead1Display = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < lead1Display[0].length; j++) {
                    lead1Display[0][j] = emptyValue;
                    lead1Display[1][j] = j * pixelsPerSample;
                }
                lead2Display = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < lead2Display[0].length; j++) {
                    lead2Display[0][j] = emptyValue;
                    lead2Display[1][j] = j * pixelsPerSample;
                }
                lead3Display = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < lead3Display[0].length; j++) {
                    lead3Display[0][j] = emptyValue;
                    lead3Display[1][j] = j * pixelsPerSample;
                }
                leadAVRDisplay = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < leadAVRDisplay[0].length; j++) {
                    leadAVRDisplay[0][j] = emptyValue;
                    leadAVRDisplay[1][j] = j * pixelsPerSample;
                }
                leadAVLDisplay = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < leadAVLDisplay[0].length; j++) {
                    leadAVLDisplay[0][j] = emptyValue;
                    leadAVLDisplay[1][j] = j * pixelsPerSample;
                }
                leadAVFDisplay = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < leadAVFDisplay[0].length; j++) {
                    leadAVFDisplay[0][j] = emptyValue;
                    leadAVFDisplay[1][j] = j * pixelsPerSample;
                }
                leadV1Display = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < leadV1Display[0].length; j++) {
                    leadV1Display[0][j] = emptyValue;
                    leadV1Display[1][j] = j * pixelsPerSample;
                }
                leadV2Display = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < leadV2Display[0].length; j++) {
                    leadV2Display[0][j] = emptyValue;
                    leadV2Display[1][j] = j * pixelsPerSample;
                }
                leadV3Display = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < leadV3Display[0].length; j++) {
                    leadV3Display[0][j] = emptyValue;
                    leadV3Display[1][j] = j * pixelsPerSample;
                }
                leadV4Display = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < leadV4Display[0].length; j++) {
                    leadV4Display[0][j] = emptyValue;
                    leadV4Display[1][j] = j * pixelsPerSample;
                }
                leadV5Display = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < leadV5Display[0].length; j++) {
                    leadV5Display[0][j] = emptyValue;
                    leadV5Display[1][j] = j * pixelsPerSample;
                }
                leadV6Display = new float[2][displayWidth + bufferPadding];
                for (int j = 0; j < leadV6Display[0].length; j++) {
                    leadV6Display[0][j] = emptyValue;
                    leadV6Display[1][j] = j * pixelsPerSample;
                }
                // Full 600-slot windows across the sweep: floor(4320 / 600) = 7, which gives 8
                // windows and 16 floats per lead.
                int bufferSize = (int) Math.floor(Math.floor(viewWidth / pixelsPerSample) / (double) sampleWindow);
                minMaxBuffer = new float[leadCount][2 * (bufferSize + 1)];
                for (int i = 0; i < leadCount; i++) {
                    switch (i) {
                        case 0:
                            // Copies the collected samples into slots 0 to totalSamples - 1 (856
                            // with 8-sample blocks). The display array must be longer than
                            // totalSamples, i.e. the view must be wider than 428 px at 0.5 px per
                            // sample.
                            for (int j = 0; j < totalSamples; j++) {
                                lead1Display[0][j] = lead1Raw[0][j];
                                // A window's pair is reset at its first slot j = 600w and widened
                                // by each later sample. With 856 samples, window 0 (slots 0 to
                                // 599) and window 1 (slots 600 to 855) are filled.
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = lead1Raw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = lead1Raw[0][j];
                                } else {
                                    // Max is kept at 2w and min at 2w+1; the raw values here
                                    // already include any emptyValue markers from the collection
                                    // phase.
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < lead1Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = lead1Raw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > lead1Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = lead1Raw[0][j];
                                    }
                                }
                            }
                            break;
                        case 1:
                            for (int j = 0; j < totalSamples; j++) {
                                lead2Display[0][j] = lead2Raw[0][j];
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = lead2Raw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = lead2Raw[0][j];
                                } else {
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < lead2Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = lead2Raw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > lead2Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = lead2Raw[0][j];
                                    }
                                }
                            }
                            break;
                        case 2:
                            for (int j = 0; j < totalSamples; j++) {
                                lead3Display[0][j] = lead3Raw[0][j];
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = lead3Raw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = lead3Raw[0][j];
                                } else {
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < lead3Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = lead3Raw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > lead3Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = lead3Raw[0][j];
                                    }
                                }
                            }
                            break;
                        case 3:
                            for (int j = 0; j < totalSamples; j++) {
                                leadAVRDisplay[0][j] = leadAVRRaw[0][j];
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = leadAVRRaw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadAVRRaw[0][j];
                                } else {
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < leadAVRRaw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = leadAVRRaw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > leadAVRRaw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadAVRRaw[0][j];
                                    }
                                }
                            }
                            break;
                        case 4:
                            for (int j = 0; j < totalSamples; j++) {
                                leadAVLDisplay[0][j] = leadAVLRaw[0][j];
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = leadAVLRaw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadAVLRaw[0][j];
                                } else {
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < leadAVLRaw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = leadAVLRaw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > leadAVLRaw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadAVLRaw[0][j];
                                    }
                                }
                            }
                            break;
                        case 5:
                            for (int j = 0; j < totalSamples; j++) {
                                leadAVFDisplay[0][j] = leadAVFRaw[0][j];
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = leadAVFRaw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadAVFRaw[0][j];
                                } else {
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < leadAVFRaw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = leadAVFRaw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > leadAVFRaw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadAVFRaw[0][j];
                                    }
                                }
                            }
                            break;
                        case 6:
                            for (int j = 0; j < totalSamples; j++) {
                                leadV1Display[0][j] = leadV1Raw[0][j];
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = leadV1Raw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV1Raw[0][j];
                                } else {
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < leadV1Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = leadV1Raw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > leadV1Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV1Raw[0][j];
                                    }
                                }
                            }
                            break;
                        case 7:
                            for (int j = 0; j < totalSamples; j++) {
                                leadV2Display[0][j] = leadV2Raw[0][j];
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = leadV2Raw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV2Raw[0][j];
                                } else {
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < leadV2Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = leadV2Raw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > leadV2Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV2Raw[0][j];
                                    }
                                }
                            }
                            break;
                        case 8:
                            for (int j = 0; j < totalSamples; j++) {
                                leadV3Display[0][j] = leadV3Raw[0][j];
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = leadV3Raw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV3Raw[0][j];
                                } else {
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < leadV3Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = leadV3Raw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > leadV3Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV3Raw[0][j];
                                    }
                                }
                            }
                            break;
                        case 9:
                            for (int j = 0; j < totalSamples; j++) {
                                leadV4Display[0][j] = leadV4Raw[0][j];
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = leadV4Raw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV4Raw[0][j];
                                } else {
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < leadV4Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = leadV4Raw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > leadV4Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV4Raw[0][j];
                                    }
                                }
                            }
                            break;
                        case 10:
                            for (int j = 0; j < totalSamples; j++) {
                                leadV5Display[0][j] = leadV5Raw[0][j];
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = leadV5Raw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV5Raw[0][j];
                                } else {
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < leadV5Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = leadV5Raw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > leadV5Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV5Raw[0][j];
                                    }
                                }
                            }
                            break;
                        case 11:
                            for (int j = 0; j < totalSamples; j++) {
                                leadV6Display[0][j] = leadV6Raw[0][j];
                                if (j % sampleWindow == 0) {
                                    minMaxBuffer[i][(j / sampleWindow) * 2] = leadV6Raw[0][j];
                                    minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV6Raw[0][j];
                                } else {
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2] < leadV6Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2] = leadV6Raw[0][j];
                                    }
                                    if (minMaxBuffer[i][(j / sampleWindow) * 2 + 1] > leadV6Raw[0][j]) {
                                        minMaxBuffer[i][(j / sampleWindow) * 2 + 1] = leadV6Raw[0][j];
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Baselines depend on leadRange, gainIndex and leadOffset, which were all set
                // above.
                computeLeadPositions();
                // From here on onDraw draws labels and traces, and addSamples takes the sweep
                // branch.
                initialized = true;
                // The sweep continues right after the copied samples, e.g. at slot 856.
                writePosition = totalSamples;
            } else {
                // Case 1: the previous block ended exactly at displayWidth. The new block restarts
                // at slot 0, and the layout is recalculated from the windows of the sweep just
                // finished. minMaxBuffer is not updated here; the next block resets window 0
                // through the writePosition <= blockSize test.
                if (writePosition == lead1Display[0].length - bufferPadding) {
                    writePosition = 0;

                    for (int lead = 0; lead < leadCount; lead++) {
                        switch (lead) {
                            case 0:
                                for (int i = 0; i < samples[0].length; i++) {
                                    // Same row mapping and derived formulas as the collection
                                    // phase. Row 1 is not touched because slot x positions are
                                    // fixed.
                                    lead1Display[0][writePosition + i] = samples[lead][i];
                                }
                                // Thinning is limited to this block, so earlier slots are left as
                                // they were.
                                simplifySegment(writePosition, writePosition + blockSize - 1, lead1Display);
                                break;
                            case 1:
                                for (int i = 0; i < samples[0].length; i++) {
                                    lead2Display[0][writePosition + i] = samples[lead][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, lead2Display);
                                break;
                            case 2:
                                for (int i = 0; i < samples[0].length; i++) {
                                    lead3Display[0][writePosition + i] = samples[1][i] - samples[0][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, lead3Display);
                                break;
                            case 3:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadAVRDisplay[0][writePosition + i] = (float) (-0.5 * (samples[1][i] + samples[0][i]));
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadAVRDisplay);
                                break;
                            case 4:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadAVLDisplay[0][writePosition + i] = (float) (samples[0][i] - 0.5 * samples[1][i]);
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadAVLDisplay);
                                break;
                            case 5:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadAVFDisplay[0][writePosition + i] = (float) (samples[1][i] - 0.5 * samples[0][i]);
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadAVFDisplay);
                                break;
                            case 6:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV1Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV1Display);
                                break;
                            case 7:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV2Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV2Display);
                                break;
                            case 8:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV3Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV3Display);
                                break;
                            case 9:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV4Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV4Display);
                                break;
                            case 10:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV5Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV5Display);
                                break;
                            case 11:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV6Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV6Display);
                                break;
                            default:
                                break;
                        }
                    }
                    // writePosition becomes blockSize, e.g. 8, which is what the reset test for
                    // window 0 looks for.
                    writePosition += blockSize;
                    // Rescales gains and baselines once per sweep, using the finished sweep's
                    // windows.
                    recalculateLayout();
                    Log.i("Cardiograph12View", "----recalculate location 1");
                } else if (writePosition > lead1Display[0].length - blockSize - bufferPadding) {
                    for (int lead = 0; lead < leadCount; lead++) {
                        switch (lead) {
                            case 0:
                                for (int i = 0; i < samples[0].length; i++) {
                                    lead1Display[0][writePosition + i] = samples[lead][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, lead1Display);
                                // Example with displayWidth 4320, block 8 and writePosition 4316:
                                // slots 4316 to 4323 are written, then 4320 to 4323 are copied to
                                // 0 to 3, taking along any emptyValue marks from the thinning.
                                for (int i = lead1Display[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    lead1Display[0][i % (lead1Display[0].length - bufferPadding)] = lead1Display[0][i];
                                }
                                break;
                            case 1:
                                for (int i = 0; i < samples[0].length; i++) {
                                    lead2Display[0][writePosition + i] = samples[lead][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, lead2Display);
                                for (int i = lead2Display[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    lead2Display[0][i % (lead2Display[0].length - bufferPadding)] = lead2Display[0][i];
                                }
                                break;
                            case 2:
                                for (int i = 0; i < samples[0].length; i++) {
                                    lead3Display[0][writePosition + i] = samples[1][i] - samples[0][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, lead3Display);
                                for (int i = lead3Display[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    lead3Display[0][i % (lead3Display[0].length - bufferPadding)] = lead3Display[0][i];
                                }
                                break;
                            case 3:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadAVRDisplay[0][writePosition + i] = (float) (-0.5 * (samples[1][i] + samples[0][i]));
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadAVRDisplay);
                                for (int i = leadAVRDisplay[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    leadAVRDisplay[0][i % (leadAVRDisplay[0].length - bufferPadding)] = leadAVRDisplay[0][i];
                                }
                                break;
                            case 4:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadAVLDisplay[0][writePosition + i] = (float) (samples[0][i] - 0.5 * samples[1][i]);
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadAVLDisplay);
                                for (int i = leadAVLDisplay[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    leadAVLDisplay[0][i % (leadAVLDisplay[0].length - bufferPadding)] = leadAVLDisplay[0][i];
                                }
                                break;
                            case 5:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadAVFDisplay[0][writePosition + i] = (float) (samples[1][i] - 0.5 * samples[0][i]);
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadAVFDisplay);
                                for (int i = leadAVFDisplay[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    leadAVFDisplay[0][i % (leadAVFDisplay[0].length - bufferPadding)] = leadAVFDisplay[0][i];
                                }
                                break;
                            case 6:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV1Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV1Display);
                                for (int i = leadV1Display[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    leadV1Display[0][i % (leadV1Display[0].length - bufferPadding)] = leadV1Display[0][i];
                                }
                                break;
                            case 7:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV2Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV2Display);
                                for (int i = leadV2Display[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    leadV2Display[0][i % (leadV2Display[0].length - bufferPadding)] = leadV2Display[0][i];
                                }
                                break;
                            case 8:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV3Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV3Display);
                                for (int i = leadV3Display[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    leadV3Display[0][i % (leadV3Display[0].length - bufferPadding)] = leadV3Display[0][i];
                                }
                                break;
                            case 9:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV4Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV4Display);
                                for (int i = leadV4Display[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    leadV4Display[0][i % (leadV4Display[0].length - bufferPadding)] = leadV4Display[0][i];
                                }
                                break;
                            case 10:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV5Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV5Display);
                                for (int i = leadV5Display[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    leadV5Display[0][i % (leadV5Display[0].length - bufferPadding)] = leadV5Display[0][i];
                                }
                                break;
                            case 11:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV6Display[0][writePosition + i] = samples[lead - 4][i];
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV6Display);
                                for (int i = leadV6Display[0].length - bufferPadding; i < writePosition + blockSize; i++) {
                                    leadV6Display[0][i % (leadV6Display[0].length - bufferPadding)] = leadV6Display[0][i];
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The new position is the wrapped end of the block, (4316 + 8) % 4320 = 4 in
                    // the example, always between 1 and blockSize - 1 in this case.
                    writePosition += blockSize;
                    writePosition %= (lead1Display[0].length - bufferPadding);
                    // No window pair is updated for this block. Because the wrapped position is
                    // below blockSize, the next block resets window 0 through the test in case 3.
                    recalculateLayout();
                    Log.i("Cardiograph12View", "----recalculate location 2");
                } else {
                    // Case 3, the usual one: the block ends at or before displayWidth. Each value
                    // is also folded into the max/min pair of its 600-slot window.
                    for (int lead = 0; lead < leadCount; lead++) {
                        switch (lead) {
                            case 0:
                                for (int i = 0; i < samples[0].length; i++) {
                                    lead1Display[0][writePosition + i] = samples[lead][i];
                                    // A pair is reset at its window's first slot. It is also reset
                                    // on the first sample when writePosition is at most blockSize,
                                    // i.e. right after a wrap, because the two wrapping cases
                                    // leave minMaxBuffer alone. Otherwise the pair only widens.
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead][i];
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead][i];
                                    } else {
                                        // Indices are 2w and 2w+1 with w = slot / 600; slot 1250
                                        // belongs to window 2, entries 4 and 5.
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < samples[lead][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead][i];
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > samples[lead][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead][i];
                                        }
                                    }
                                }
                                // Window pairs take the incoming values before thinning, so
                                // emptyValue markers do not enter minMaxBuffer in this case.
                                simplifySegment(writePosition, writePosition + blockSize - 1, lead1Display);
                                break;
                            case 1:
                                for (int i = 0; i < samples[0].length; i++) {
                                    lead2Display[0][writePosition + i] = samples[lead][i];
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead][i];
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead][i];
                                    } else {
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < samples[lead][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead][i];
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > samples[lead][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead][i];
                                        }
                                    }
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, lead2Display);
                                break;
                            case 2:
                                for (int i = 0; i < samples[0].length; i++) {
                                    lead3Display[0][writePosition + i] = samples[1][i] - samples[0][i];
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[1][i] - samples[0][i];
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[1][i] - samples[0][i];
                                    } else {
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < samples[1][i] - samples[0][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[1][i] - samples[0][i];
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > samples[1][i] - samples[0][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[1][i] - samples[0][i];
                                        }
                                    }
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, lead3Display);
                                break;
                            case 3:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadAVRDisplay[0][writePosition + i] = (float) (-0.5 * (samples[1][i] + samples[0][i]));
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = (float) (-0.5 * (samples[1][i] + samples[0][i]));
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = (float) (-0.5 * (samples[1][i] + samples[0][i]));
                                    } else {
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < (float) (-0.5 * (samples[1][i] + samples[0][i]))) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = (float) (-0.5 * (samples[1][i] + samples[0][i]));
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > (float) (-0.5 * (samples[1][i] + samples[0][i]))) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = (float) (-0.5 * (samples[1][i] + samples[0][i]));
                                        }
                                    }
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadAVRDisplay);
                                break;
                            case 4:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadAVLDisplay[0][writePosition + i] = (float) (samples[0][i] - 0.5 * samples[1][i]);
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = (float) (samples[0][i] - 0.5 * samples[1][i]);
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = (float) (samples[0][i] - 0.5 * samples[1][i]);
                                    } else {
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < (float) (samples[0][i] - 0.5 * samples[1][i])) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = (float) (samples[0][i] - 0.5 * samples[1][i]);
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > (float) (samples[0][i] - 0.5 * samples[1][i])) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = (float) (samples[0][i] - 0.5 * samples[1][i]);
                                        }
                                    }
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadAVLDisplay);
                                break;
                            case 5:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadAVFDisplay[0][writePosition + i] = (float) (samples[1][i] - 0.5 * samples[0][i]);
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = (float) (samples[1][i] - 0.5 * samples[0][i]);
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = (float) (samples[1][i] - 0.5 * samples[0][i]);
                                    } else {
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < (float) (samples[1][i] - 0.5 * samples[0][i])) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = (float) (samples[1][i] - 0.5 * samples[0][i]);
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > (float) (samples[1][i] - 0.5 * samples[0][i])) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = (float) (samples[1][i] - 0.5 * samples[0][i]);
                                        }
                                    }
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadAVFDisplay);
                                break;
                            case 6:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV1Display[0][writePosition + i] = samples[lead - 4][i];
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                    } else {
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                        }
                                    }
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV1Display);
                                break;
                            case 7:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV2Display[0][writePosition + i] = samples[lead - 4][i];
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                    } else {
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                        }
                                    }
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV2Display);
                                break;
                            case 8:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV3Display[0][writePosition + i] = samples[lead - 4][i];
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                    } else {
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                        }
                                    }
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV3Display);
                                break;
                            case 9:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV4Display[0][writePosition + i] = samples[lead - 4][i];
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                    } else {
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                        }
                                    }
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV4Display);
                                break;
                            case 10:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV5Display[0][writePosition + i] = samples[lead - 4][i];
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                    } else {
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                        }
                                    }
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV5Display);
                                break;
                            case 11:
                                for (int i = 0; i < samples[0].length; i++) {
                                    leadV6Display[0][writePosition + i] = samples[lead - 4][i];
                                    if ((writePosition + i) % sampleWindow == 0 || (i == 0 && writePosition <= blockSize)) {
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                    } else {
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] < samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2] = samples[lead - 4][i];
                                        }
                                        if (minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] > samples[lead - 4][i]) {
                                            minMaxBuffer[lead][((writePosition + i) / sampleWindow) * 2 + 1] = samples[lead - 4][i];
                                        }
                                    }
                                }
                                simplifySegment(writePosition, writePosition + blockSize - 1, leadV6Display);
                                break;
                            default:
                                break;
                        }
                    }
                    // The sum can reach exactly displayWidth, which sends the next call to case 1.
                    writePosition += blockSize;
                }

                // After every sweep write, the bufferPadding slots starting at writePosition
                // become blankValue, opening a gap just ahead of the newest sample. When
                // writePosition equals displayWidth the gap lies entirely in the padding, which is
                // not drawn.
                for (int lead = 0; lead < leadCount; lead++) {
                    switch (lead) {
                        case 0:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                lead1Display[0][i] = blankValue;
                            }
                            break;
                        case 1:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                lead2Display[0][i] = blankValue;
                            }
                            break;
                        case 2:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                lead3Display[0][i] = blankValue;
                            }
                            break;
                        case 3:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                leadAVRDisplay[0][i] = blankValue;
                            }
                            break;
                        case 4:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                leadAVLDisplay[0][i] = blankValue;
                            }
                            break;
                        case 5:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                leadAVFDisplay[0][i] = blankValue;
                            }
                            break;
                        case 6:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                leadV1Display[0][i] = blankValue;
                            }
                            break;
                        case 7:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                leadV2Display[0][i] = blankValue;
                            }
                            break;
                        case 8:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                leadV3Display[0][i] = blankValue;
                            }
                            break;
                        case 9:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                leadV4Display[0][i] = blankValue;
                            }
                            break;
                        case 10:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                leadV5Display[0][i] = blankValue;
                            }
                            break;
                        case 11:
                            for (int i = writePosition; i < writePosition + bufferPadding; i++) {
                                leadV6Display[0][i] = blankValue;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Counts every call, including the initialisation call whose samples were dropped; the
        // collection test at the top depends on this count.
        totalSamples += blockSize;

        // Schedules onDraw. Being a View method, invalidate must run on the UI thread, so
        // addSamples has to be called there.
        invalidate();
    }

    /**
     * @description 更新导联坐标
     */
    private void recalculateLayout() {
        // Rebuilds leadRange from the window extremes of the sweep, then reselects gains,
        // leadOffset and baselines as initialisation did. previousLength is the number of full
        // 600-slot windows, floor(displayWidth / 600), e.g. 7 for 4320 slots.
        int previousLength = minMaxBuffer[0].length / 2 - 1;
        Log.i("Cardiograph12View", "---------previous length" + previousLength + ", length:" + minMaxBuffer[0].length);

        // Both sums are rebuilt from zero because they feed the fit test below.
        yOffsetSum = 0;
        zOffsetSum = 0;
        // Six windows or fewer: the single most extreme window of each kind is dropped, and the
        // rest are averaged.
        if (previousLength <= 6) {
            for (int i = 0; i < leadCount; i++) {
                // The extremes start from window 0 and are updated over windows 0 to
                // previousLength - 1 while the sums are taken.
                leadRange[i][0] = minMaxBuffer[i][0];
                leadRange[i][1] = minMaxBuffer[i][1];
                float sumMax = 0;
                float sumMin = 0;
                for (int j = 0; j < previousLength; j++) {
                    sumMax += minMaxBuffer[i][2 * j];
                    if (minMaxBuffer[i][2 * j] > leadRange[i][0]) {
                        leadRange[i][0] = minMaxBuffer[i][2 * j];
                    }
                    sumMin += minMaxBuffer[i][2 * j + 1];
                    if (minMaxBuffer[i][2 * j + 1] < leadRange[i][1]) {
                        leadRange[i][1] = minMaxBuffer[i][2 * j + 1];
                    }
                }
                // Average of the other windows. Maxima 300, 310, 290 and 900 over 4 windows give
                // (1800 - 900) / 3 = 300, so one spike window does not widen the band.
                leadRange[i][0] = (sumMax - leadRange[i][0]) / (float) (previousLength - 1);
                leadRange[i][1] = (sumMin - leadRange[i][1]) / (float) (previousLength - 1);
                //限制幅度范围上限
                if (leadRange[i][0] - leadRange[i][1] > 16 * 40) {
                    // Same clamp of 160 to 640 units as at initialisation.
                    leadRange[i][0] = leadRange[i][1] + 16 * 40;
                }
                //限制幅度范围下限
                if (leadRange[i][0] - leadRange[i][1] < 16 * 10) {
                    leadRange[i][0] = leadRange[i][1] + 16 * 10;
                }
                // Heights in cells for the fit test, as at initialisation.
                if (i < 6) {
                    yOffsetSum += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) / 320 * 10);
                } else {
                    zOffsetSum += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) / 320 * 10);
                }
            }
            gridRows = (int) Math.floor(viewHeight / gridSize);
            // Free rows as before, rows minus 13.
            int remainingSpace = (int) (Math.floor(viewHeight / gridSize) - (leadCount + 1));
            // Same first-fit search over gains 2, 1 and 0.5; with no fit, the gains from the
            // previous layout stay.
            for (int i = 0; i < layoutOptions.length; i++) {
                if (yOffsetSum * this.gainScales[layoutOptions[i][0]] + zOffsetSum * this.gainScales[layoutOptions[i][1]] <= remainingSpace) {
                    gainIndex[0] = layoutOptions[i][0];
                    gainIndex[1] = layoutOptions[i][1];
                    break;
                }
            }
            // A limb index of 3 (gain 0.1) is replaced by 0 (gain 0.5).
            if (gainIndex[0] == 3) {
                gainIndex[0] = 0;
            }
            if (gainIndex[0] == 3) {
                gainIndex[0] = 0;
            }
            // Spare rows spread over the 13 gaps; negative when the gains that were kept still
            // overflow.
            leadOffset = gridSize * (remainingSpace - (yOffsetSum * this.gainScales[gainIndex[0]] + zOffsetSum * this.gainScales[gainIndex[1]])) / (leadCount + 1);
            // Baselines change at once. Samples already in the display arrays are redrawn at the
            // new baselines and gains on the next frame.
            computeLeadPositions();
            Log.d("Cardiograph12View", "--------recalculate x, y location 1");
        } else {
            //对每个数据区间的最大值和最小值排序
            for (int i = 0; i < leadCount; i++) {
                // More than six windows: each lead's maxima are bubble-sorted ascending across the
                // full windows, and its minima separately. After this, the pair at 2w and 2w+1 no
                // longer belongs to one window, until case 3 resets each window as the next sweep
                // writes its first slot.
                for (int j = 1; j < previousLength; j++) {
                    // Pass j stops k at previousLength - j - 1, so only windows 0 to
                    // previousLength - 1 are sorted and the partial last window stays in place.
                    for (int k = 0; k < previousLength - j; k++) {
                        float currentMax = minMaxBuffer[i][2 * k];
                        float nextMax = minMaxBuffer[i][2 * (k + 1)];
                        if (currentMax > nextMax) {
                            minMaxBuffer[i][2 * (k + 1)] = currentMax;
                            minMaxBuffer[i][2 * k] = nextMax;
                        }
                        // Minima are compared and swapped on their own, independent of the maxima
                        // swap above.
                        float currentMin = minMaxBuffer[i][2 * k + 1];
                        float nextMin = minMaxBuffer[i][2 * (k + 1) + 1];
                        if (currentMin > nextMin) {
                            minMaxBuffer[i][2 * k + 1] = nextMin;
                            minMaxBuffer[i][2 * (k + 1) + 1] = currentMin;
                        }
                    }
                }
                float sumMax = 0;
                float sumMin = 0;
                // Sums the first previousLength - 2 entries of each sorted list, dropping the two
                // largest maxima and also the two largest minima.
                for (int j = 0; j < previousLength - 2; j++) {
                    sumMax += minMaxBuffer[i][2 * j];
                    sumMin += minMaxBuffer[i][2 * j + 1];
                }
                // Example with 7 windows and maxima sorted to 280, 290, 300, 300, 310, 600, 900:
                // (280 + 290 + 300 + 300 + 310) / 5 = 296.
                leadRange[i][0] = sumMax / (float) (previousLength - 2);
                leadRange[i][1] = sumMin / (float) (previousLength - 2);
                //限制幅度范围上限
                if (leadRange[i][0] - leadRange[i][1] > 16 * 40) {
                    // Same clamp of 160 to 640 units as in the other paths.
                    leadRange[i][0] = leadRange[i][1] + 16 * 40;
                }
                //限制幅度范围下限
                if (leadRange[i][0] - leadRange[i][1] < 16 * 10) {
                    leadRange[i][0] = leadRange[i][1] + 16 * 10;
                }
                if (i < 6) {
                    yOffsetSum += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) / 320 * 10);
                } else {
                    zOffsetSum += (int) Math.ceil((leadRange[i][0] - leadRange[i][1]) / 320 * 10);
                }
            }
            // Free rows as before, rows minus 13.
            gridRows = (int) Math.floor(viewHeight / gridSize);
            int remainingSpace = (int) (Math.floor(viewHeight / gridSize) - (leadCount + 1));
            // 没有合适的增益组合时使用默认的剩余空间
            float spareSpace = 300;
            // Same first-fit gain search. spareSpace starts at 300 rows and changes only on a fit,
            // so with no fit leadOffset becomes 300 * 10 / 13 ≈ 230.8 px at gridSize 10, and the
            // previous gains stay.
            for (int i = 0; i < layoutOptions.length; i++) {
                float requiredSpace = yOffsetSum * this.gainScales[layoutOptions[i][0]] + zOffsetSum * this.gainScales[layoutOptions[i][1]];
                if (requiredSpace <= remainingSpace) {
                    // Spare rows on a fit; 203 - 120 = 83 gives a leadOffset of about 63.8 px.
                    spareSpace = remainingSpace - requiredSpace;
                    gainIndex[0] = layoutOptions[i][0];
                    gainIndex[1] = layoutOptions[i][1];
                    break;
                }
            }
            leadOffset = spareSpace * gridSize / (leadCount + 1);
            // Baselines follow from the new ranges, gains and offset.
            computeLeadPositions();
            Log.i("Cardiograph12View", "--------recalculate x, y location 2");
        }
    }

    /**
     * Draws each lead as connected segments across slots 0 to displayWidth - 1. x comes from row 1
     * and y = baseline - value * amplitudeScale * gain * gridSize. Slots are drawn left to right
     * whatever writePosition is, so the new sweep replaces the old trace in place, with the blank
     * gap between them.
     */
    private void drawWaveforms(Canvas canvas) {
        // Wave colour, anti-aliasing and stroke style stay on the shared paint after this method
        // and carry into the pulse drawn next.
        paint.setColor(waveColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Index of the last point drawn in the current run, or -1 when the run has been broken.
        int previousIndex;
        paint.setStrokeWidth(2);
        // Display arrays stay null until initialisation, and a null lead is skipped.
        if (lead1Display != null) {
            previousIndex = -1;
            // The loop stops before the padding slots, so overflow and a gap lying there are never
            // drawn.
            for (int i = 0; i < lead1Display[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                // A blank slot ends the run, so no segment crosses the gap ahead of the sweep.
                if (lead1Display[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                // A dropped point is skipped without ending the run. The next kept point is joined
                // straight to the last one, which draws the chord that simplifySegment accepted.
                if (lead1Display[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    // Example: value 320 at gain 1 and gridSize 10 sits 320/32*10 = 100 px above
                    // labelIY, and a negative value is drawn below it.
                    canvas.drawLine(lead1Display[1][previousIndex], labelIY - lead1Display[0][previousIndex] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, lead1Display[1][((i))], labelIY - lead1Display[0][i] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, paint);
                }
                // Only kept points become the start of the next segment.
                previousIndex = i;
            }
        }
        // Leads II to aVF repeat the same pass with their own baseline and the limb gain
        // gainIndex[0].
        if (lead2Display != null) {
            previousIndex = -1;
            for (int i = 0; i < lead2Display[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                if (lead2Display[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                if (lead2Display[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    canvas.drawLine(lead2Display[1][previousIndex], labelIIY - lead2Display[0][previousIndex] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, lead2Display[1][((i))], labelIIY - lead2Display[0][i] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, paint);
                }
                previousIndex = i;
            }
        }
        if (lead3Display != null) {
            previousIndex = -1;
            for (int i = 0; i < lead3Display[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                if (lead3Display[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                if (lead3Display[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    canvas.drawLine(lead3Display[1][previousIndex], labelIIIY - lead3Display[0][previousIndex] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, lead3Display[1][((i))], labelIIIY - lead3Display[0][i] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, paint);
                }
                previousIndex = i;
            }
        }
        if (leadAVRDisplay != null) {
            previousIndex = -1;
            for (int i = 0; i < leadAVRDisplay[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                if (leadAVRDisplay[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                if (leadAVRDisplay[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    canvas.drawLine(leadAVRDisplay[1][previousIndex], labelAVRY - leadAVRDisplay[0][previousIndex] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, leadAVRDisplay[1][((i))], labelAVRY - leadAVRDisplay[0][i] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, paint);
                }
                previousIndex = i;
            }
        }
        if (leadAVLDisplay != null) {
            previousIndex = -1;
            for (int i = 0; i < leadAVLDisplay[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                if (leadAVLDisplay[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                if (leadAVLDisplay[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    canvas.drawLine(leadAVLDisplay[1][previousIndex], labelAVLY - leadAVLDisplay[0][previousIndex] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, leadAVLDisplay[1][((i))], labelAVLY - leadAVLDisplay[0][i] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, paint);
                }
                previousIndex = i;
            }
        }
        if (leadAVFDisplay != null) {
            previousIndex = -1;
            for (int i = 0; i < leadAVFDisplay[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                if (leadAVFDisplay[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                if (leadAVFDisplay[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    canvas.drawLine(leadAVFDisplay[1][previousIndex], labelAVFY - leadAVFDisplay[0][previousIndex] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, leadAVFDisplay[1][((i))], labelAVFY - leadAVFDisplay[0][i] * amplitudeScale * gainScales[gainIndex[0]] * gridSize, paint);
                }
                previousIndex = i;
            }
        }
        // From V1 on, values are scaled by the chest gain gainIndex[1], the same gain shown in the
        // footer and used for the pulse height.
        if (leadV1Display != null) {
            previousIndex = -1;
            for (int i = 0; i < leadV1Display[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                if (leadV1Display[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                if (leadV1Display[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    canvas.drawLine(leadV1Display[1][previousIndex], labelV1Y - leadV1Display[0][previousIndex] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, leadV1Display[1][((i))], labelV1Y - leadV1Display[0][i] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, paint);
                }
                previousIndex = i;
            }
        }
        if (leadV2Display != null) {
            previousIndex = -1;
            for (int i = 0; i < leadV2Display[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                if (leadV2Display[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                if (leadV2Display[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    canvas.drawLine(leadV2Display[1][previousIndex], labelV2Y - leadV2Display[0][previousIndex] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, leadV2Display[1][((i))], labelV2Y - leadV2Display[0][i] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, paint);
                }
                previousIndex = i;
            }
        }
        if (leadV3Display != null) {
            previousIndex = -1;
            for (int i = 0; i < leadV3Display[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                if (leadV3Display[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                if (leadV3Display[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    canvas.drawLine(leadV3Display[1][previousIndex], labelV3Y - leadV3Display[0][previousIndex] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, leadV3Display[1][((i))], labelV3Y - leadV3Display[0][i] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, paint);
                }
                previousIndex = i;
            }
        }
        if (leadV4Display != null) {
            previousIndex = -1;
            for (int i = 0; i < leadV4Display[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                if (leadV4Display[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                if (leadV4Display[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    canvas.drawLine(leadV4Display[1][previousIndex], labelV4Y - leadV4Display[0][previousIndex] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, leadV4Display[1][((i))], labelV4Y - leadV4Display[0][i] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, paint);
                }
                previousIndex = i;
            }
        }
        if (leadV5Display != null) {
            previousIndex = -1;
            for (int i = 0; i < leadV5Display[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                if (leadV5Display[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                if (leadV5Display[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    canvas.drawLine(leadV5Display[1][previousIndex], labelV5Y - leadV5Display[0][previousIndex] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, leadV5Display[1][((i))], labelV5Y - leadV5Display[0][i] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, paint);
                }
                previousIndex = i;
            }
        }
        if (leadV6Display != null) {
            previousIndex = -1;
            for (int i = 0; i < leadV6Display[0].length - bufferPadding; i++) {
                if (i == 0) {
                    previousIndex = -1;
                }
                if (leadV6Display[0][i] == blankValue) {
                    previousIndex = -1;
                    continue;
                }
                if (leadV6Display[0][i] == emptyValue) {
                    continue;
                }
                if (previousIndex != -1) {
                    // V6 is the lowest band; its values below zero extend toward calibrationY.
                    canvas.drawLine(leadV6Display[1][previousIndex], labelV6Y - leadV6Display[0][previousIndex] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, leadV6Display[1][((i))], labelV6Y - leadV6Display[0][i] * amplitudeScale * gainScales[gainIndex[1]] * gridSize, paint);
                }
                previousIndex = i;
            }
        }
    }
}
