/*
 * Renders a sweeping twelve-lead ECG trace over a millimetre-style grid. appendSamples takes
 * chunks of eight raw channels, derives four more leads and thins each written span with
 * reducePoints. The first calls only fill the leadNSamples buffers. The call after more than 850
 * samples have arrived measures lead ranges, picks limb and chest gains that fit the height and
 * builds one-screen display arrays. Later calls overwrite those arrays at writeOffset, wrapping at
 * the right edge and recomputing the layout from block peaks, while onDraw, scheduled by
 * invalidate after each chunk, draws everything from this shared state.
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
 * appendSamples and onDraw read and write the same fields with no locking, and appendSamples ends
 * with invalidate(), which Android only allows on the UI thread. Both must therefore run on that
 * thread. Until the first layout only the grid is drawn; after it, labels, captions, traces and
 * the calibration pulse follow.
 */
public class CardiographAdd12View extends View {
    protected Context context;
    protected Paint paint;
    /**
     * Colours are parsed once per instance and applied on every frame by onDraw and drawWaveforms.
     * Assigning one of these fields takes effect on the next redraw without any other step.
     */
    protected int waveColor = Color.parseColor("#76f112");
    protected int majorGridColor = Color.parseColor("#1b4200");
    protected int minorGridColor = Color.parseColor("#092100");
    protected int backgroundColor = Color.parseColor("#000000");
    protected int labelColor = Color.parseColor("#D3D3D3");
    /**
     * Pixels per minor grid cell. Every vertical measure is a multiple of it: lead band heights,
     * baselines, gains, the calibration pulse and the trace scale. timeScale is also derived from
     * it, so changing it rescales the whole display. At 10 px, a raw value v at gain 1 spans v *
     * scaleFactor * 10 px.
     */
    protected float minorGridStep = 10;
    /**
     * Five minor cells per major cell. onDraw reassigns this from minorGridStep on every frame, so
     * the 5:1 ratio holds even if minorGridStep changes after construction.
     */
    protected float majorGridStep = minorGridStep * 5;
    /**
     * Gains addressed by index through gainLayouts and selectedGain. A gain multiplies the
     * vertical pixel size of a trace, and onDraw prints gain * 10 as the mm/mv caption, so index 1
     * shows "10mm/mv". No entry of gainLayouts refers to index 3.
     */
    float[] gainValues = {0.5f, 1, 2, 0.1f};
    /**
     * Candidate [limb, chest] index pairs into gainValues, tried in order from gain 2 through 1 to
     * 0.5. The first pair whose rows fit the view is kept, so traces are drawn as large as the
     * height allows.
     */
    int[][] gainLayouts = {{2, 2}, {1, 1}, {0, 0}};
    int[] selectedGain = new int[2];
    /**
     * Extra pixels added to each of the 13 gaps between and around the bands, so leftover rows are
     * shared evenly. computeLeadLayout adds it to minorGridStep to get rowStep.
     */
    float layoutOffset = 0;
    /**
     * Only feeds the log line at the start of appendSamples.
     */
    int packetCount;
    private int leadCount = 12;
    /**
     * Samples per lead in the most recent chunk. Every appendSamples call overwrites it from
     * source[0].length, and it advances writeOffset and totalSamples and bounds the wrap-around
     * copy.
     */
    private int chunkLength = 8;
    private int alertColor = Color.RED;
    private int calibrationColor = Color.parseColor("#D3D3D3");
    /**
     * Selects one of three fixed status captions in onDraw when the filter preference is on.
     * appendSamples stores the caller's value on every call, and any value other than 0, 1 or 2
     * draws no caption.
     */
    private int filterIndex = 2;
    int limbLeadUnits = 0;
    int chestLeadUnits = 0;
    float lead1Base;
    float lead2Base;
    float lead3Base;
    float lead4Base;
    float lead5Base;
    float lead6Base;
    float lead7Base;
    float lead8Base;
    float lead9Base;
    float lead10Base;
    float lead11Base;
    float lead12Base;
    /**
     * Display arrays, one per lead, created at the first layout. Row 0 holds values and row 1
     * holds x pixels, i * timeScale. The length is visibleSamples + guardSamples: only the first
     * visibleSamples entries are drawn, and the tail keeps the blank gap written after writeOffset
     * inside the array.
     */
    private float[][] lead1Guide;
    private float[][] lead2Guide;
    private float[][] lead3Guide;
    private float[][] lead4Guide;
    private float[][] lead5Guide;
    private float[][] lead6Guide;
    private float[][] lead7Guide;
    private float[][] lead8Guide;
    private float[][] lead9Guide;
    private float[][] lead10Guide;
    private float[][] lead11Guide;
    private float[][] lead12Guide;
    /**
     * Left edge of each lead. computeLeadLayout sets all twelve to 0, and onDraw places each label
     * 70 px to the right of it.
     */
    float lead1X;
    float lead2X;
    float lead3X;
    float lead4X;
    float lead5X;
    float lead6X;
    float lead7X;
    float lead8X;
    float lead9X;
    float lead10X;
    float lead11X;
    float lead12X;
    /**
     * computeLeadLayout stores the y of the bottom of the aVF band here (six gaps plus all limb
     * bands at the limb gain). It stores in lastLeadBottom the y at which V6's minimum is drawn.
     */
    float limbLeadsBottom;
    float lastLeadBottom;
    /**
     * Baseline y of each lead. A raw value v is drawn at leadY - v * scaleFactor * gain *
     * minorGridStep, so 0 lies on this line and positive values go upward.
     */
    float lead1Y;
    float lead2Y;
    float lead3Y;
    float lead4Y;
    float lead5Y;
    float lead6Y;
    float lead7Y;
    float lead8Y;
    float lead9Y;
    float lead10Y;
    float lead11Y;
    float lead12Y;
    /**
     * Whole minor cells that fit in the view height, recomputed with every layout.
     */
    int lineCount;
    /**
     * minorColumns, majorColumns and majorRows are recomputed by onDraw from the measured size on
     * each frame.
     */
    int minorColumns;
    int majorColumns;
    int majorRows;
    /**
     * Screen position of the view, refreshed by onDraw through getLocationOnScreen on every frame.
     */
    int screenX;
    int screenY;
    /**
     * Per lead [max, min] in raw sample units. It is first set from the 850 buffered samples and
     * then from block peaks at each wrap. Both paths clamp the span to at most 20 and at least 5
     * minor cells before computeLeadLayout places each band so that [0] lands at its top.
     */
    float[][] leadRanges = new float[12][2];
    /**
     * Set by onSizeChanged and refreshed from the measured size at the first layout. Grid lines
     * are drawn to these extents, rows derive from viewHeight and visibleSamples derives from
     * viewWidth.
     */
    float viewWidth;
    float viewHeight;
    /**
     * Horizontal pixels per sample. The two-argument constructor sets it to minorGridStep * 25 /
     * timeWindow = 10 * 25 / 500 = 0.5, the same as this default. A 1080 px wide view therefore
     * spans 2160 samples.
     */
    float timeScale = 0.5F;
    /**
     * False while the first samples are only being buffered. It is set once the display arrays and
     * lead positions exist, and from then on onDraw also draws labels, captions and traces.
     */
    private boolean ready;
    /**
     * Samples that fit across the view, floor(viewWidth / timeScale), fixed at the first layout.
     * It is the sweep length at which writeOffset wraps back to the left edge.
     */
    private int visibleSamples;
    /**
     * Length of the blank gap written after the newest samples and of the undrawn tail of each
     * display array. Keeping both the same makes a gap written at writeOffset = visibleSamples end
     * exactly at the last slot.
     */
    private int guardSamples = 8;
    /**
     * Sentinel written into value rows to break the trace, compared by exact equality in
     * drawWaveforms. Real values are shorts, their differences or half-sums, so always integers or
     * halves, and neither sentinel can equal one of them.
     */
    private float blankValue = 0.14352800f;
    /**
     * Sentinel for points dropped by reducePoints and for display slots not yet written.
     * drawWaveforms skips these points and joins the previous kept point to the next one across
     * them.
     */
    private float fillValue = 0.32478120f;
    private float timeWindow = 500;
    /**
     * Minor cells per raw unit at gain 1. The default 1/32 puts 32 raw units in one cell, and
     * updateScale replaces it. Ranges, clamps and y positions use the value current at the time
     * they are computed, so a change shows in the layout at the next wrap.
     */
    private float scaleFactor = 0.03125f;
    /**
     * Samples per lead scanned for the first ranges. Buffering continues while totalSamples is at
     * most this value.
     */
    private int bufferCapacity = 850;
    /**
     * Start-up buffers with row 0 holding values and row 1 absolute x positions. The 100 spare
     * slots hold the last buffering chunk, which may start at index 850: with 8-sample chunks
     * writes reach index 855, and a chunk longer than 100 samples would not fit.
     */
    private float[][] lead1Samples = new float[2][this.bufferCapacity + 100];
    private float[][] lead2Samples = new float[2][this.bufferCapacity + 100];
    private float[][] lead3Samples = new float[2][this.bufferCapacity + 100];
    private float[][] lead4Samples = new float[2][this.bufferCapacity + 100];
    private float[][] lead5Samples = new float[2][this.bufferCapacity + 100];
    private float[][] lead6Samples = new float[2][this.bufferCapacity + 100];
    private float[][] lead7Samples = new float[2][this.bufferCapacity + 100];
    private float[][] lead8Samples = new float[2][this.bufferCapacity + 100];
    private float[][] lead9Samples = new float[2][this.bufferCapacity + 100];
    private float[][] lead10Samples = new float[2][this.bufferCapacity + 100];
    private float[][] lead11Samples = new float[2][this.bufferCapacity + 100];
    private float[][] lead12Samples = new float[2][this.bufferCapacity + 100];
    /**
     * Samples received per lead over all calls. It selects the buffering branch and, at the switch
     * to display mode, sets how many buffered samples are copied and where the triggering chunk
     * goes.
     */
    private int totalSamples;
    /**
     * Index in the display arrays where the next chunk starts. During buffering it advances in
     * step with totalSamples. After that it runs from 0 up to visibleSamples and wraps.
     */
    private int writeOffset;
    private final int peakBlockSize = 600;
    /**
     * Per lead, [max, min] pairs for each 600-sample block of the display arrays: slot 2k is block
     * k's maximum and 2k+1 its minimum. It is sized 2 * (floor(visibleSamples / 600) + 1), so a
     * 2160-sample sweep has 4 blocks and 8 slots. recalculateLayout reads it at each wrap.
     */
    private float[][] peakCache;
    float[][] monitorBuffer;
    int[] screenLocation;

    /**
     * All three constructors end here, so paint and screenLocation exist before the first onDraw.
     * The two-argument constructor also clears ready and sets timeScale, and the one-argument
     * constructor goes through it. A direct three-argument call keeps the field default for
     * timeScale, which has the same value.
     */
    public CardiographAdd12View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        this.context = context;
        this.screenLocation = new int[2];
        this.monitorBuffer = new float[this.leadCount][1530];
    }

    public CardiographAdd12View(Context context) {
        this(context, (AttributeSet) null);
        this.context = context;
    }

    public CardiographAdd12View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        this.ready = false;
        // 10 * 25 / 500 = 0.5 px per sample. Changing minorGridStep or timeWindow before this line
        // changes the sweep speed and the number of visible samples.
        this.timeScale = this.minorGridStep * 25 / this.timeWindow;
    }

    /**
     * Grid line counts come from the measured size while line lengths use viewWidth and viewHeight
     * from onSizeChanged. The grid is drawn on every frame, even before data arrives. Everything
     * after the grid waits for ready.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(this.backgroundColor);
        // Refreshes screenX and screenY through screenLocation on each frame.
        this.getLocationOnScreen(this.screenLocation);
        this.screenX = this.screenLocation[0];
        this.screenY = this.screenLocation[1];
        // floor(width / 10) cells. The loop runs from 0 to minorColumns inclusive, so a 1080 px
        // view gets 108 columns and 109 vertical lines, from x = 0 to x = 1080.
        this.minorColumns = (int) ((float) this.getMeasuredWidth() / this.minorGridStep);
        this.paint.setColor(this.minorGridColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1.0F);

        for (int column = 0; column <= this.minorColumns; ++column) {
            canvas.drawLine((float) column * this.minorGridStep, 0.0F, (float) column * this.minorGridStep, this.viewHeight, this.paint);
        }

        // Same count for rows. A 1200 px tall view gives 120 cells and 121 horizontal lines.
        int minorRows = (int) ((float) this.getMeasuredHeight() / this.minorGridStep);

        for (int row = 0; row <= minorRows; ++row) {
            canvas.drawLine(0.0F, (float) row * this.minorGridStep, this.viewWidth, (float) row * this.minorGridStep, this.paint);
        }

        // Recomputed so the major grid always follows minorGridStep * 5 and is drawn over the
        // minor grid.
        this.majorGridStep = this.minorGridStep * 5;
        this.paint.setColor(this.majorGridColor);
        this.majorColumns = (int) ((float) this.getMeasuredWidth() / this.majorGridStep);

        for (int column = 0; column <= this.majorColumns; ++column) {
            canvas.drawLine((float) column * this.majorGridStep, 0.0F, (float) column * this.majorGridStep, this.viewHeight, this.paint);
        }

        this.majorRows = (int) ((float) this.getMeasuredHeight() / this.majorGridStep);

        for (int row = 0; row <= this.majorRows; ++row) {
            canvas.drawLine(0.0F, (float) row * this.majorGridStep, this.viewWidth, (float) row * this.majorGridStep, this.paint);
        }

        // Labels, captions and traces need lead positions and display arrays, which exist only
        // after the first layout in appendSamples.
        if (this.ready) {
            // reset() clears the grid's stroke style and colour so text is drawn filled.
            // drawWaveforms later sets stroke style, width and anti-aliasing again for the traces.
            this.paint.reset();
            this.paint.setColor(this.labelColor);
            this.paint.setTextSize(35.0F);
            // Each label sits 70 px right of the lead's left edge and 20 px above its baseline, so
            // it moves with the layout whenever ranges or gains change.
            canvas.drawText("I", this.lead1X + 70.0F, this.lead1Y - 20.0F, this.paint);
            canvas.drawText("II", this.lead2X + 70.0F, this.lead2Y - 20.0F, this.paint);
            canvas.drawText("III", this.lead3X + 70.0F, this.lead3Y - 20.0F, this.paint);
            canvas.drawText("aVR", this.lead4X + 70.0F, this.lead4Y - 20.0F, this.paint);
            canvas.drawText("aVL", this.lead5X + 70.0F, this.lead5Y - 20.0F, this.paint);
            canvas.drawText("aVF", this.lead6X + 70.0F, this.lead6Y - 20.0F, this.paint);
            canvas.drawText("V1(V3R)", this.lead7X + 70.0F, this.lead7Y - 20.0F, this.paint);
            canvas.drawText("V2(V4R)", this.lead8X + 70.0F, this.lead8Y - 20.0F, this.paint);
            canvas.drawText("V3(V5R)", this.lead9X + 70.0F, this.lead9Y - 20.0F, this.paint);
            canvas.drawText("V4(V7)", this.lead10X + 70.0F, this.lead10Y - 20.0F, this.paint);
            canvas.drawText("V5(V8)", this.lead11X + 70.0F, this.lead11Y - 20.0F, this.paint);
            canvas.drawText("V6(V9)", this.lead12X + 70.0F, this.lead12Y - 20.0F, this.paint);
            // The captions run along the bottom, two minor cells above the lower edge: speed at
            // the right, gain at the left and filter state centred. Alpha 127 makes them half
            // transparent over the grid.
            this.paint.setTextSize(25.0F);
            this.paint.setColor(Color.RED);
            this.paint.setAlpha(127);
            this.paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("25mm/s", (float) this.getMeasuredWidth(), (float) this.getMeasuredHeight() - this.minorGridStep * 2.0F, this.paint);
            this.paint.setTextAlign(Paint.Align.LEFT);
            // The gain caption reads the chest gain only. selectedGain[1] = 1 gives 1 * 10 =
            // "10mm/mv", and index 0 gives 0.5 * 10 = "5mm/mv".
            canvas.drawText((int) (this.gainValues[this.selectedGain[1]] * 10) + "mm/mv", 0.0F, (float) this.getMeasuredHeight() - this.minorGridStep * 2.0F, this.paint);
            this.paint.setTextAlign(Paint.Align.CENTER);
            // When the stored boolean preference filter_setting is true, its default, filterIndex
            // from the last appendSamples call selects one of three texts. When it is false, one
            // fixed text is shown whatever filterIndex holds.
            if (PrefsStore.getBoolean(this.context, "filter_setting", true)) {
                if (this.filterIndex == 0) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|OFF", (float) this.getMeasuredWidth() * 0.5F, (float) this.getMeasuredHeight() - this.minorGridStep * 2.0F, this.paint);
                } else if (this.filterIndex == 1) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|25Hz", (float) this.getMeasuredWidth() * 0.5F, (float) this.getMeasuredHeight() - this.minorGridStep * 2.0F, this.paint);
                } else if (this.filterIndex == 2) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|35Hz", (float) this.getMeasuredWidth() * 0.5F, (float) this.getMeasuredHeight() - this.minorGridStep * 2.0F, this.paint);
                }
            } else {
                canvas.drawText("工频|OFF,基线|OFF|肌电|OFF", (float) this.getMeasuredWidth() * 0.5F, (float) this.getMeasuredHeight() - this.minorGridStep * 2.0F, this.paint);
            }

            // Traces are drawn after the captions and before the pulse, so the pulse lies on top
            // of any trace passing the bottom-left corner.
            this.drawWaveforms(canvas);
            this.paint.setColor(this.calibrationColor);
            this.paint.setStyle(Paint.Style.STROKE);
            // 1 mV calibration pulse in the bottom left corner
            float pulseBase = (float) this.getMeasuredHeight() - this.minorGridStep * 6.0F;
            // The pulse height follows the chest gain: 10 cells * gain, so 100 px at gain 1 or 50
            // px at 0.5. It rises from pulseBase = height - 60 px, and the low, high and low parts
            // are 20 px wide each, between x = 10 and x = 70.
            float pulseGain = this.gainValues[this.selectedGain[1]];
            Path pulse = new Path();
            pulse.moveTo(10.0F, pulseBase);
            pulse.lineTo(30.0F, pulseBase);
            pulse.lineTo(30.0F, pulseBase - this.minorGridStep * 10.0F * pulseGain);
            pulse.lineTo(50.0F, pulseBase - this.minorGridStep * 10.0F * pulseGain);
            pulse.lineTo(50.0F, pulseBase);
            pulse.lineTo(70.0F, pulseBase);
            canvas.drawPath(pulse, this.paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Keeps the size for grid line lengths only. The display arrays and layout are not rebuilt
        // here, so visibleSamples stays at the width seen at the first layout.
        this.viewWidth = width;
        this.viewHeight = height;
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    // Stacks the twelve leads vertically; each lead gets a band as high as its amplitude range.
    private void computeLeadLayout() {
        float limbGain = this.gainValues[this.selectedGain[0]];
        float chestGain = this.gainValues[this.selectedGain[1]];
        // rowStep is the gap above each band. Band k (1-based) starts after k gaps, so lead k's
        // baseline includes k * rowStep.
        float rowStep = this.minorGridStep + this.layoutOffset;

        this.lead1X = 0.0F;
        // Puts lead I's baseline max * scaleFactor cells below the first gap, so its maximum is
        // drawn exactly at y = rowStep. Example: rowStep 15, max 160, scaleFactor 1/32, gain 1
        // gives 15 + 5 * 10 = 65.
        this.lead1Y = rowStep + this.leadRanges[0][0] * this.scaleFactor * this.minorGridStep * limbGain;
        this.lead1Base = 0.0F;

        this.lead2X = 0.0F;
        // Height of lead I's band: its span rounded up to whole minor cells. A span of 256 raw
        // units at 1/32 is 8 cells, so 80 px. The running sum limbHeights is kept at gain 1 and
        // multiplied by the limb gain where it is used.
        float limbHeights = (float) Math.ceil((this.leadRanges[0][0] - this.leadRanges[0][1]) * this.scaleFactor) * this.minorGridStep;
        // Lead II: two gaps, lead I's band, then lead II's own maximum. With the numbers above and
        // a max of 160 again, 30 + 80 + 50 = 160.
        this.lead2Y = rowStep * 2.0F + (limbHeights + this.leadRanges[1][0] * this.scaleFactor * this.minorGridStep) * limbGain;
        this.lead2Base = this.lead2X;

        this.lead3X = 0.0F;
        // Each further limb lead first adds the previous lead's rounded band to the running sum,
        // then places its baseline the same way as lead II.
        limbHeights += (float) Math.ceil((this.leadRanges[1][0] - this.leadRanges[1][1]) * this.scaleFactor) * this.minorGridStep;
        this.lead3Y = rowStep * 3.0F + (limbHeights + this.leadRanges[2][0] * this.scaleFactor * this.minorGridStep) * limbGain;
        this.lead3Base = this.lead3X;

        this.lead4X = 0.0F;
        limbHeights += (float) Math.ceil((this.leadRanges[2][0] - this.leadRanges[2][1]) * this.scaleFactor) * this.minorGridStep;
        this.lead4Y = rowStep * 4.0F + (limbHeights + this.leadRanges[3][0] * this.scaleFactor * this.minorGridStep) * limbGain;
        this.lead4Base = this.lead4X;

        this.lead5X = 0.0F;
        limbHeights += (float) Math.ceil((this.leadRanges[3][0] - this.leadRanges[3][1]) * this.scaleFactor) * this.minorGridStep;
        this.lead5Y = rowStep * 5.0F + (limbHeights + this.leadRanges[4][0] * this.scaleFactor * this.minorGridStep) * limbGain;
        this.lead5Base = this.lead5X;

        this.lead6X = 0.0F;
        limbHeights += (float) Math.ceil((this.leadRanges[4][0] - this.leadRanges[4][1]) * this.scaleFactor) * this.minorGridStep;
        this.lead6Y = rowStep * 6.0F + (limbHeights + this.leadRanges[5][0] * this.scaleFactor * this.minorGridStep) * limbGain;
        this.lead6Base = this.lead6X;

        // limbHeights now covers all six limb bands and stays fixed while the chest bands stack
        // underneath.
        limbHeights += (float) Math.ceil((this.leadRanges[5][0] - this.leadRanges[5][1]) * this.scaleFactor) * this.minorGridStep;

        this.lead7X = 0.0F;
        // Chest leads start below seven gaps and all limb bands at the limb gain. Only their own
        // part is scaled by the chest gain, so different gains for the two groups do not make
        // bands overlap.
        this.lead7Y = rowStep * 7.0F + limbHeights * limbGain + this.leadRanges[6][0] * this.scaleFactor * this.minorGridStep * chestGain;
        this.lead7Base = this.lead7X;

        this.lead8X = 0.0F;
        // chestHeights starts with V1's band and accumulates exactly like limbHeights.
        float chestHeights = (float) Math.ceil((this.leadRanges[6][0] - this.leadRanges[6][1]) * this.scaleFactor) * this.minorGridStep;
        this.lead8Y = rowStep * 8.0F + limbHeights * limbGain + (chestHeights + this.leadRanges[7][0] * this.scaleFactor * this.minorGridStep) * chestGain;
        this.lead8Base = this.lead8X;

        this.lead9X = 0.0F;
        chestHeights += (float) Math.ceil((this.leadRanges[7][0] - this.leadRanges[7][1]) * this.scaleFactor) * this.minorGridStep;
        this.lead9Y = rowStep * 9.0F + limbHeights * limbGain + (chestHeights + this.leadRanges[8][0] * this.scaleFactor * this.minorGridStep) * chestGain;
        this.lead9Base = this.lead9X;

        this.lead10X = 0.0F;
        chestHeights += (float) Math.ceil((this.leadRanges[8][0] - this.leadRanges[8][1]) * this.scaleFactor) * this.minorGridStep;
        this.lead10Y = rowStep * 10.0F + limbHeights * limbGain + (chestHeights + this.leadRanges[9][0] * this.scaleFactor * this.minorGridStep) * chestGain;
        this.lead10Base = this.lead10X;

        this.lead11X = 0.0F;
        chestHeights += (float) Math.ceil((this.leadRanges[9][0] - this.leadRanges[9][1]) * this.scaleFactor) * this.minorGridStep;
        this.lead11Y = rowStep * 11.0F + limbHeights * limbGain + (chestHeights + this.leadRanges[10][0] * this.scaleFactor * this.minorGridStep) * chestGain;
        this.lead11Base = this.lead11X;

        this.lead12X = 0.0F;
        chestHeights += (float) Math.ceil((this.leadRanges[10][0] - this.leadRanges[10][1]) * this.scaleFactor) * this.minorGridStep;
        this.lead12Y = rowStep * 12.0F + limbHeights * limbGain + (chestHeights + this.leadRanges[11][0] * this.scaleFactor * this.minorGridStep) * chestGain;
        this.lead12Base = this.lead12X;

        // Six gaps plus every limb band at the limb gain: the bottom of the aVF band.
        this.limbLeadsBottom = rowStep * 6.0F + limbHeights * limbGain;
        // leadRanges[11][1] is V6's minimum, so this is the y at which that minimum is drawn, the
        // bottom of the last band.
        this.lastLeadBottom = this.lead12Y - this.leadRanges[11][1] * this.scaleFactor * this.minorGridStep * chestGain;
    }

    // Simplifies the polyline between start and end: points closer than 1 unit to the chord are
    // marked with fillValue so they are skipped when drawing.
    private void reducePoints(int start, int end, float[][] points) {
        // next ends up as start + 1 when the loop breaks, and the marking loop at the end uses it.
        int next;
        while (true) {
            // Row 0 values serve as the vertical coordinate and row 1 x pixels as the horizontal
            // one. Both enter one distance, so the 1.0 threshold counts raw units vertically and
            // pixels horizontally.
            float[] values = points[0];
            float[] times = points[1];
            // Chord from start to end. The three coefficients below describe the line through both
            // endpoints, divided by its length. The expression used later therefore gives each
            // point's perpendicular distance from the chord.
            double chordLength = Math.sqrt(Math.pow(values[start] - values[end], 2.0D) + Math.pow(times[start] - times[end], 2.0D));
            double timeCoefficient = (values[start] - values[end]) / chordLength;
            double valueCoefficient = (times[end] - times[start]) / chordLength;
            double constantTerm = (times[start] * values[end] - times[end] * values[start]) / chordLength;
            // Adjacent indices have no interior point to drop. This is where the recursion on the
            // left part bottoms out.
            next = start + 1;
            if (end == next) {
                return;
            }

            List<Double> distances = new ArrayList<>();
            for (int i = next; i < end; ++i) {
                // The divisor sqrt(a² + b²) is 1 because the coefficients were already divided by
                // the chord length. Leaving it in does not change the distances.
                distances.add(Math.abs(times[i] * timeCoefficient + values[i] * valueCoefficient + constantTerm)
                        / Math.sqrt(Math.pow(timeCoefficient, 2.0D) + Math.pow(valueCoefficient, 2.0D)));
            }

            // Requires end > start. With end == start the list stays empty and get(0) throws, so
            // every chunk must hold at least two samples.
            double maxDistance = distances.get(0);
            for (int i = 1; i < distances.size(); ++i) {
                if (distances.get(i) > maxDistance) {
                    maxDistance = distances.get(i);
                }
            }

            // If no interior point lies farther than 1 from the chord, all of them are marked.
            // Example: x 0, 0.5, 1 with values 0, 0.4, 0 puts the middle point 0.4 from the chord,
            // so it is dropped.
            if (!(maxDistance > 1.0D)) {
                break;
            }

            // Recomputes each distance to find the index equal to the maximum. If several points
            // tie, the last one wins because the scan keeps overwriting farthest.
            int farthest = 0;
            for (; next < end; ++next) {
                if (Math.abs(times[next] * timeCoefficient + values[next] * valueCoefficient + constantTerm)
                        / Math.sqrt(Math.pow(timeCoefficient, 2.0D) + Math.pow(valueCoefficient, 2.0D)) == maxDistance) {
                    farthest = next;
                }
            }

            // The left part is handled recursively. The right part is handled by looping with
            // start moved to the split point, so the farthest point stays as an endpoint of both
            // halves and is never marked.
            this.reducePoints(start, farthest, points);
            start = farthest;
        }

        // Only the value row is overwritten; x positions stay. The top-level start and end are
        // never marked, so each written chunk keeps its first and last samples.
        for (; next < end; ++next) {
            points[0][next] = this.fillValue;
        }
    }

    public final void updateScale() {
        // Sets scaleFactor to 10 / (32767 / 400) = 4000 / 32767 ≈ 0.1221 cells per raw unit, about
        // 8.19 raw units per cell instead of 32. Ranges and positions computed earlier keep the
        // old factor until the next layout.
        this.scaleFactor = (float) (10.0D / ((Math.pow(2.0D, 15.0D) - 1.0D) / 400.0D));
    }

    // source rows: 0 = I, 1 = II, 2..7 = V1..V6; III, aVR, aVL and aVF are derived from I and II.
    public final void appendSamples(short[][] source, int filterIndex) {
        // Callers must pass at least 8 rows, each at least source[0].length long. Rows 0 and 1
        // feed the limb leads and rows 2 to 7 feed the chest leads. The method ends with
        // invalidate(), so it must run on the UI thread.
        this.filterIndex = filterIndex;
        // Post-increment: the first logged count is 0.
        Log.i("ecgview", "------count:" + this.packetCount++);
        // The chunk length is read from row 0 on every call, and every other row is indexed up to
        // it. reducePoints needs at least two samples per chunk.
        int chunk = this.chunkLength = source[0].length;

        // Buffering branch. It runs while totalSamples ≤ 850, so with 8-sample chunks it handles
        // calls at 0, 8, …, 848 (107 calls) and fills indices 0 to 855. The call at 856 switches
        // to display mode.
        if (this.totalSamples <= this.bufferCapacity) {
            for (int lead = 0; lead < this.leadCount; ++lead) {
                switch (lead) {
                    case 0:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead1Samples[0][i + this.totalSamples] = (float) source[lead][i];
                            this.lead1Samples[1][i + this.totalSamples] = (float) (i + this.totalSamples) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead1Samples);
                        break;
                    case 1:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead2Samples[0][i + this.totalSamples] = (float) source[lead][i];
                            this.lead2Samples[1][i + this.totalSamples] = (float) (i + this.totalSamples) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead2Samples);
                        break;
                    case 2:
                        for (int i = 0; i < source[0].length; ++i) {
                            // Lead III = II - I, computed in int before the float conversion.
                            this.lead3Samples[0][i + this.totalSamples] = (float) (source[1][i] - source[0][i]);
                            this.lead3Samples[1][i + this.totalSamples] = (float) (i + this.totalSamples) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead3Samples);
                        break;
                    case 3:
                        for (int i = 0; i < source[0].length; ++i) {
                            // aVR = -(I + II) / 2, so the result is an integer or a half.
                            this.lead4Samples[0][i + this.totalSamples] = (float) ((double) (source[1][i] + source[0][i]) * -0.5D);
                            this.lead4Samples[1][i + this.totalSamples] = (float) (i + this.totalSamples) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead4Samples);
                        break;
                    case 4:
                        for (int i = 0; i < source[0].length; ++i) {
                            // aVL = I - II / 2.
                            this.lead5Samples[0][i + this.totalSamples] = (float) ((double) source[0][i] - (double) source[1][i] * 0.5D);
                            this.lead5Samples[1][i + this.totalSamples] = (float) (i + this.totalSamples) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead5Samples);
                        break;
                    case 5:
                        for (int i = 0; i < source[0].length; ++i) {
                            // aVF = II - I / 2.
                            this.lead6Samples[0][i + this.totalSamples] = (float) ((double) source[1][i] - (double) source[0][i] * 0.5D);
                            this.lead6Samples[1][i + this.totalSamples] = (float) (i + this.totalSamples) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead6Samples);
                        break;
                    case 6:
                        for (int i = 0; i < source[0].length; ++i) {
                            // Leads 6 to 11 (V1 to V6) read source rows 2 to 7 through lead - 4.
                            this.lead7Samples[0][i + this.totalSamples] = (float) source[lead - 4][i];
                            // Here x comes from writeOffset instead of totalSamples. During
                            // buffering both start at 0 and advance by the same chunk lengths, so
                            // the positions match the other leads.
                            this.lead7Samples[1][i + this.totalSamples] = (float) (i + this.writeOffset) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead7Samples);
                        break;
                    case 7:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead8Samples[0][i + this.totalSamples] = (float) source[lead - 4][i];
                            this.lead8Samples[1][i + this.totalSamples] = (float) (i + this.totalSamples) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead8Samples);
                        break;
                    case 8:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead9Samples[0][i + this.totalSamples] = (float) source[lead - 4][i];
                            this.lead9Samples[1][i + this.totalSamples] = (float) (i + this.totalSamples) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead9Samples);
                        break;
                    case 9:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead10Samples[0][i + this.totalSamples] = (float) source[lead - 4][i];
                            this.lead10Samples[1][i + this.totalSamples] = (float) (i + this.writeOffset) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead10Samples);
                        break;
                    case 10:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead11Samples[0][i + this.totalSamples] = (float) source[lead - 4][i];
                            this.lead11Samples[1][i + this.totalSamples] = (float) (i + this.totalSamples) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead11Samples);
                        break;
                    case 11:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead12Samples[0][i + this.totalSamples] = (float) source[lead - 4][i];
                            this.lead12Samples[1][i + this.totalSamples] = (float) (i + this.totalSamples) * this.timeScale;
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead12Samples);
                        break;
                    default:
                        break;
                }
            }

            // Keeps writeOffset equal to totalSamples during buffering. The switch below relies on
            // this to continue writing right after the copied samples.
            this.writeOffset += this.chunkLength;
        } else if (!this.ready) {
            // Enough samples collected: measure each lead's range, pick gains and build the display buffers.
            for (int lead = 0; lead < this.leadCount; ++lead) {
                switch (lead) {
                    case 0:
                        // Each scan covers indices 0 to 849 and seeds max and min with the first
                        // sample. Slots from 850 on, written by the last buffering call, are not
                        // part of the first range.
                        this.leadRanges[lead][0] = this.lead1Samples[0][0];
                        this.leadRanges[lead][1] = this.lead1Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead1Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead1Samples[0][i];
                            }

                            if (this.lead1Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead1Samples[0][i];
                            }
                        }
                        break;
                    case 1:
                        this.leadRanges[lead][0] = this.lead2Samples[0][0];
                        this.leadRanges[lead][1] = this.lead2Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead2Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead2Samples[0][i];
                            }

                            if (this.lead2Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead2Samples[0][i];
                            }
                        }
                        break;
                    case 2:
                        this.leadRanges[lead][0] = this.lead3Samples[0][0];
                        this.leadRanges[lead][1] = this.lead3Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead3Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead3Samples[0][i];
                            }

                            if (this.lead3Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead3Samples[0][i];
                            }
                        }
                        break;
                    case 3:
                        this.leadRanges[lead][0] = this.lead4Samples[0][0];
                        this.leadRanges[lead][1] = this.lead4Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead4Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead4Samples[0][i];
                            }

                            if (this.lead4Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead4Samples[0][i];
                            }
                        }
                        break;
                    case 4:
                        this.leadRanges[lead][0] = this.lead5Samples[0][0];
                        this.leadRanges[lead][1] = this.lead5Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead5Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead5Samples[0][i];
                            }

                            if (this.lead5Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead5Samples[0][i];
                            }
                        }
                        break;
                    case 5:
                        this.leadRanges[lead][0] = this.lead6Samples[0][0];
                        this.leadRanges[lead][1] = this.lead6Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead6Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead6Samples[0][i];
                            }

                            if (this.lead6Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead6Samples[0][i];
                            }
                        }
                        break;
                    case 6:
                        this.leadRanges[lead][0] = this.lead7Samples[0][0];
                        this.leadRanges[lead][1] = this.lead7Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead7Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead7Samples[0][i];
                            }

                            if (this.lead7Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead7Samples[0][i];
                            }
                        }
                        break;
                    case 7:
                        this.leadRanges[lead][0] = this.lead8Samples[0][0];
                        this.leadRanges[lead][1] = this.lead8Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead8Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead8Samples[0][i];
                            }

                            if (this.lead8Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead8Samples[0][i];
                            }
                        }
                        break;
                    case 8:
                        this.leadRanges[lead][0] = this.lead9Samples[0][0];
                        this.leadRanges[lead][1] = this.lead9Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead9Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead9Samples[0][i];
                            }

                            if (this.lead9Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead9Samples[0][i];
                            }
                        }
                        break;
                    case 9:
                        this.leadRanges[lead][0] = this.lead10Samples[0][0];
                        this.leadRanges[lead][1] = this.lead10Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead10Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead10Samples[0][i];
                            }

                            if (this.lead10Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead10Samples[0][i];
                            }
                        }
                        break;
                    case 10:
                        this.leadRanges[lead][0] = this.lead11Samples[0][0];
                        this.leadRanges[lead][1] = this.lead11Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead11Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead11Samples[0][i];
                            }

                            if (this.lead11Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead11Samples[0][i];
                            }
                        }
                        break;
                    case 11:
                        this.leadRanges[lead][0] = this.lead12Samples[0][0];
                        this.leadRanges[lead][1] = this.lead12Samples[0][0];

                        for (int i = 0; i < this.bufferCapacity; ++i) {
                            if (this.lead12Samples[0][i] > this.leadRanges[lead][0]) {
                                this.leadRanges[lead][0] = this.lead12Samples[0][i];
                            }

                            if (this.lead12Samples[0][i] < this.leadRanges[lead][1]) {
                                this.leadRanges[lead][1] = this.lead12Samples[0][i];
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Caps the span at 20 cells by lowering the maximum. With scaleFactor 1/32, a span
                // of 1000 raw units (31.25 cells) becomes min + 640.
                if ((this.leadRanges[lead][0] - this.leadRanges[lead][1]) * this.scaleFactor > 20.0F) {
                    this.leadRanges[lead][0] = this.leadRanges[lead][1] + 20.0F / this.scaleFactor;
                }

                // When the raw span is under 5, the maximum is set 5 cells (5 / scaleFactor raw
                // units) above the minimum, 160 raw units at 1/32.
                if (this.leadRanges[lead][0] - this.leadRanges[lead][1] < 5.0F) {
                    this.leadRanges[lead][0] = this.leadRanges[lead][1] + 5.0F / this.scaleFactor;
                }

                // Leads 0 to 5 are limb leads and 6 to 11 chest leads. Each adds its span in whole
                // cells rounded up, for example 8 cells for a span of 256 at 1/32.
                if (lead < 6) {
                    this.limbLeadUnits += (int) Math.ceil((double) ((this.leadRanges[lead][0] - this.leadRanges[lead][1]) * this.scaleFactor));
                } else {
                    this.chestLeadUnits += (int) Math.ceil((double) ((this.leadRanges[lead][0] - this.leadRanges[lead][1]) * this.scaleFactor));
                }
            }
            // Takes the current measured size before deriving rows and visibleSamples, so both
            // reflect the view as laid out at this call.
            this.viewWidth = this.getMeasuredWidth();
            this.viewHeight = this.getMeasuredHeight();
            this.lineCount = (int) Math.floor((double) (this.viewHeight / this.minorGridStep));
            // Rows left for trace bands: the whole cells in the height minus 13 kept for gaps. A
            // 1200 px view gives 120 - 13 = 107.
            int rows = (int) (Math.floor((double) (this.viewHeight / this.minorGridStep)) - (double) (this.leadCount + 1));

            // The first fitting layout wins. With 48 limb units and 60 chest units in 107 rows,
            // gain 2 needs 216 and gain 1 needs 108, so gain 0.5 with 54 rows is chosen: indices
            // {0, 0}. If none fits, selectedGain keeps its current value.
            for (int layout = 0; layout < this.gainLayouts.length; ++layout) {
                if ((float) this.limbLeadUnits * this.gainValues[this.gainLayouts[layout][0]] + (float) this.chestLeadUnits * this.gainValues[this.gainLayouts[layout][1]] <= (float) rows) {
                    this.selectedGain[0] = this.gainLayouts[layout][0];
                    this.selectedGain[1] = this.gainLayouts[layout][1];
                    break;
                }
            }

            // Shares the leftover rows among 13 gaps: (107 - 54) * 10 / 13 ≈ 40.8 px extra per gap
            // in the example. The value is negative when the kept gains need more rows than are
            // available, which pulls the bands closer together.
            this.layoutOffset = ((float) rows - ((float) this.limbLeadUnits * this.gainValues[this.selectedGain[0]] + (float) this.chestLeadUnits * this.gainValues[this.selectedGain[1]])) * this.minorGridStep / (float) (this.leadCount + 1);
            // Sweep length in samples. A 1080 px view gives floor(1080 / 0.5) = 2160.
            this.visibleSamples = (int) Math.floor((double) (this.viewWidth / this.timeScale));
            // Each display array is pre-filled with fillValue so positions not yet received are
            // skipped when drawing. Its x row is set once here and never rewritten; later writes
            // touch only row 0.
            this.lead1Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead1Guide[1].length; ++i) {
                this.lead1Guide[0][i] = this.fillValue;
                this.lead1Guide[1][i] = (float) i * this.timeScale;
            }

            this.lead2Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead2Guide[1].length; ++i) {
                this.lead2Guide[0][i] = this.fillValue;
                this.lead2Guide[1][i] = (float) i * this.timeScale;
            }

            this.lead3Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead3Guide[1].length; ++i) {
                this.lead3Guide[0][i] = this.fillValue;
                this.lead3Guide[1][i] = (float) i * this.timeScale;
            }

            this.lead4Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead4Guide[1].length; ++i) {
                this.lead4Guide[0][i] = this.fillValue;
                this.lead4Guide[1][i] = (float) i * this.timeScale;
            }

            this.lead5Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead5Guide[1].length; ++i) {
                this.lead5Guide[0][i] = this.fillValue;
                this.lead5Guide[1][i] = (float) i * this.timeScale;
            }

            this.lead6Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead6Guide[1].length; ++i) {
                this.lead6Guide[0][i] = this.fillValue;
                this.lead6Guide[1][i] = (float) i * this.timeScale;
            }

            this.lead7Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead7Guide[1].length; ++i) {
                this.lead7Guide[0][i] = this.fillValue;
                this.lead7Guide[1][i] = (float) i * this.timeScale;
            }

            this.lead8Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead8Guide[1].length; ++i) {
                this.lead8Guide[0][i] = this.fillValue;
                this.lead8Guide[1][i] = (float) i * this.timeScale;
            }

            this.lead9Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead9Guide[1].length; ++i) {
                this.lead9Guide[0][i] = this.fillValue;
                this.lead9Guide[1][i] = (float) i * this.timeScale;
            }

            this.lead10Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead10Guide[1].length; ++i) {
                this.lead10Guide[0][i] = this.fillValue;
                this.lead10Guide[1][i] = (float) i * this.timeScale;
            }

            this.lead11Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead11Guide[1].length; ++i) {
                this.lead11Guide[0][i] = this.fillValue;
                this.lead11Guide[1][i] = (float) i * this.timeScale;
            }

            this.lead12Guide = new float[2][this.visibleSamples + this.guardSamples];

            for (int i = 0; i < this.lead12Guide[1].length; ++i) {
                this.lead12Guide[0][i] = this.fillValue;
                this.lead12Guide[1][i] = (float) i * this.timeScale;
            }

            // Max/min pairs for every block of 600 samples
            int peakLength = 2 * ((int) Math.floor(Math.floor((double) ((float) this.getMeasuredWidth() / this.timeScale)) / 600.0D) + 1);
            // The extra block covers the remainder. 2160 samples give floor(2160 / 600) = 3, plus
            // 1 = 4 blocks and 8 slots, one row per lead.
            this.peakCache = new float[this.leadCount][peakLength];

            for (int lead = 0; lead < this.leadCount; ++lead) {
                switch (lead) {
                    case 0:
                        Log.v("111111", "mTotalLengthSecond-->" + this.totalSamples + "--mGuideLinesArray1--" + this.lead1Guide[0].length + "--mGuideLinesArray1Sample" + this.lead1Samples[0].length);

                        // Copies the buffered samples, including those already marked by
                        // reducePoints, to the start of the display array. This needs totalSamples
                        // (856 with 8-sample chunks) to fit in visibleSamples + 8, so a view at
                        // least 424 px wide at 0.5 px per sample.
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead1Guide[0][i] = this.lead1Samples[0][i];
                            // A block's first sample seeds both its max and min, and each later
                            // sample in the block can only widen them. Index i / 600 << 1 is 2 *
                            // block.
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead1Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead1Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead1Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead1Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead1Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead1Samples[0][i];
                                }
                            }
                        }
                        break;
                    case 1:
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead2Guide[0][i] = this.lead2Samples[0][i];
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead2Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead2Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead2Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead2Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead2Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead2Samples[0][i];
                                }
                            }
                        }
                        break;
                    case 2:
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead3Guide[0][i] = this.lead3Samples[0][i];
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead3Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead3Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead3Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead3Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead3Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead3Samples[0][i];
                                }
                            }
                        }
                        break;
                    case 3:
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead4Guide[0][i] = this.lead4Samples[0][i];
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead4Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead4Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead4Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead4Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead4Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead4Samples[0][i];
                                }
                            }
                        }
                        break;
                    case 4:
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead5Guide[0][i] = this.lead5Samples[0][i];
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead5Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead5Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead5Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead5Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead5Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead5Samples[0][i];
                                }
                            }
                        }
                        break;
                    case 5:
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead6Guide[0][i] = this.lead6Samples[0][i];
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead6Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead6Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead6Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead6Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead6Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead6Samples[0][i];
                                }
                            }
                        }
                        break;
                    case 6:
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead7Guide[0][i] = this.lead7Samples[0][i];
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead7Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead7Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead7Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead7Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead7Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead7Samples[0][i];
                                }
                            }
                        }
                        break;
                    case 7:
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead8Guide[0][i] = this.lead8Samples[0][i];
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead8Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead8Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead8Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead8Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead8Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead8Samples[0][i];
                                }
                            }
                        }
                        break;
                    case 8:
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead9Guide[0][i] = this.lead9Samples[0][i];
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead9Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead9Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead9Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead9Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead9Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead9Samples[0][i];
                                }
                            }
                        }
                        break;
                    case 9:
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead10Guide[0][i] = this.lead10Samples[0][i];
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead10Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead10Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead10Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead10Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead10Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead10Samples[0][i];
                                }
                            }
                        }
                        break;
                    case 10:
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead11Guide[0][i] = this.lead11Samples[0][i];
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead11Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead11Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead11Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead11Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead11Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead11Samples[0][i];
                                }
                            }
                        }
                        break;
                    case 11:
                        for (int i = 0; i < this.totalSamples; ++i) {
                            this.lead12Guide[0][i] = this.lead12Samples[0][i];
                            if (i % 600 == 0) {
                                this.peakCache[lead][i / 600 << 1] = this.lead12Samples[0][i];
                                this.peakCache[lead][(i / 600 << 1) + 1] = this.lead12Samples[0][i];
                            } else {
                                if (this.peakCache[lead][i / 600 << 1] < this.lead12Samples[0][i]) {
                                    this.peakCache[lead][i / 600 << 1] = this.lead12Samples[0][i];
                                }

                                if (this.peakCache[lead][(i / 600 << 1) + 1] > this.lead12Samples[0][i]) {
                                    this.peakCache[lead][(i / 600 << 1) + 1] = this.lead12Samples[0][i];
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // The chunk that triggered the switch goes right after the copied samples, at index
            // totalSamples (856 in the example). It uses the same lead formulas as buffering and
            // then is thinned.
            for (int lead = 0; lead < this.leadCount; ++lead) {
                switch (lead) {
                    case 0:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead1Guide[0][i + this.totalSamples] = (float) source[lead][i];
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead1Guide);
                        break;
                    case 1:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead2Guide[0][i + this.totalSamples] = (float) source[lead][i];
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead2Guide);
                        break;
                    case 2:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead3Guide[0][i + this.totalSamples] = (float) (source[1][i] - source[0][i]);
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead3Guide);
                        break;
                    case 3:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead4Guide[0][i + this.totalSamples] = (float) ((double) (source[1][i] + source[0][i]) * -0.5D);
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead4Guide);
                        break;
                    case 4:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead5Guide[0][i + this.totalSamples] = (float) ((double) source[0][i] - (double) source[1][i] * 0.5D);
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead5Guide);
                        break;
                    case 5:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead6Guide[0][i + this.totalSamples] = (float) ((double) source[1][i] - (double) source[0][i] * 0.5D);
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead6Guide);
                        break;
                    case 6:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead7Guide[0][i + this.totalSamples] = (float) source[lead - 4][i];
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead7Guide);
                        break;
                    case 7:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead8Guide[0][i + this.totalSamples] = (float) source[lead - 4][i];
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead8Guide);
                        break;
                    case 8:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead9Guide[0][i + this.totalSamples] = (float) source[lead - 4][i];
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead9Guide);
                        break;
                    case 9:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead10Guide[0][i + this.totalSamples] = (float) source[lead - 4][i];
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead10Guide);
                        break;
                    case 10:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead11Guide[0][i + this.totalSamples] = (float) source[lead - 4][i];
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead11Guide);
                        break;
                    case 11:
                        for (int i = 0; i < source[0].length; ++i) {
                            this.lead12Guide[0][i + this.totalSamples] = (float) source[lead - 4][i];
                        }

                        this.reducePoints(this.totalSamples, this.totalSamples + source[0].length - 1, this.lead12Guide);
                        break;
                    default:
                        break;
                }
            }

            // Lead positions depend on the leadRanges and selectedGain computed above, so the
            // layout comes after both. ready is set only afterwards, so onDraw never meets missing
            // arrays.
            this.computeLeadLayout();
            this.ready = true;
            // writeOffset equalled totalSamples, so it now points just past this chunk: 856 + 8 =
            // 864 in the example.
            this.writeOffset += this.chunkLength;
        } else {
            // Display branch, with E = visibleSamples = guide length - guardSamples. When E is a
            // multiple of the chunk length and offsets stay aligned, writeOffset lands exactly on
            // E (2152 + 8 = 2160 for E 2160) and this case runs. Otherwise the straddling case
            // below handles the wrap.
            if (this.writeOffset == this.lead1Guide[0].length - this.guardSamples) {
                // The sweep reached the right edge exactly: restart at the left.
                this.writeOffset = 0;

                // Writes the chunk at the left edge. peakCache is not updated for these samples,
                // and block 0's peaks restart with the next ordinary chunk because writeOffset is
                // then at most chunkLength.
                for (int lead = 0; lead < this.leadCount; ++lead) {
                    switch (lead) {
                        case 0:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead1Guide[0][this.writeOffset + i] = (float) source[lead][i];
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead1Guide);
                            break;
                        case 1:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead2Guide[0][this.writeOffset + i] = (float) source[lead][i];
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead2Guide);
                            break;
                        case 2:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead3Guide[0][this.writeOffset + i] = (float) (source[1][i] - source[0][i]);
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead3Guide);
                            break;
                        case 3:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead4Guide[0][this.writeOffset + i] = (float) ((double) (source[1][i] + source[0][i]) * -0.5D);
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead4Guide);
                            break;
                        case 4:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead5Guide[0][this.writeOffset + i] = (float) ((double) source[0][i] - (double) source[1][i] * 0.5D);
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead5Guide);
                            break;
                        case 5:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead6Guide[0][this.writeOffset + i] = (float) ((double) source[1][i] - (double) source[0][i] * 0.5D);
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead6Guide);
                            break;
                        case 6:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead7Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead7Guide);
                            break;
                        case 7:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead8Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead8Guide);
                            break;
                        case 8:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead9Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead9Guide);
                            break;
                        case 9:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead10Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead10Guide);
                            break;
                        case 10:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead11Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead11Guide);
                            break;
                        case 11:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead12Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead12Guide);
                            break;
                        default:
                            break;
                    }
                }

                this.writeOffset += this.chunkLength;
                // Each wrap re-estimates ranges and gains from the peaks of the sweep that just
                // finished, and the next frame uses the new positions.
                this.recalculateLayout();
                Log.i("ecgview", "----recalculate location 1");
            } else if (this.writeOffset > this.lead1Guide[0].length - chunk - this.guardSamples) {
                // The chunk does not fit before the right edge: fill up to the edge and wrap around.
                for (int lead = 0; lead < this.leadCount; ++lead) {
                    // First part of the straddle: E - writeOffset samples up to the right edge.
                    // Example: E 2160, writeOffset 2156, chunk 8 gives 4 samples at 2156 to 2159.
                    switch (lead) {
                        case 0:
                            for (int i = 0; i < this.lead1Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                // Logs once for every sample written, with the sizes that decide
                                // the split.
                                Log.e("length---", "source[0].length---" + source[0].length + "--" + (this.writeOffset + i) + " ---mGuideLinesArray1[0]--" + this.lead1Guide[0].length + "mGuideLinesArray1[0].length -dataBlankAuxiliary-mEffectiveLengthSecond" + (this.lead1Guide[0].length - this.guardSamples - this.writeOffset));
                                this.lead1Guide[0][this.writeOffset + i] = (float) source[lead][i];
                            }

                            // Only the part before the edge is thinned; its last index E - 1 is
                            // the chord end.
                            this.reducePoints(this.writeOffset, this.lead1Guide[0].length - this.guardSamples - 1, this.lead1Guide);

                            // Second part: the remaining samples go to the left edge through the
                            // modulo, (2156 + 4) % 2160 = 0 up to index 3. This part is not passed
                            // to reducePoints, so all its points are drawn.
                            for (int i = this.lead1Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead1Guide[0][(this.writeOffset + i) % (this.lead1Guide[0].length - this.guardSamples)] = (float) source[0][i];
                            }
                            break;
                        case 1:
                            for (int i = 0; i < this.lead2Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                this.lead2Guide[0][this.writeOffset + i] = (float) source[lead][i];
                            }

                            this.reducePoints(this.writeOffset, this.lead2Guide[0].length - this.guardSamples - 1, this.lead2Guide);

                            // Lead II's second loop starts from lead I's array length. All twelve
                            // display arrays share one length, so the split point is the same.
                            for (int i = this.lead1Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead2Guide[0][(this.writeOffset + i) % (this.lead2Guide[0].length - this.guardSamples)] = (float) source[lead][i];
                            }
                            break;
                        case 2:
                            for (int i = 0; i < this.lead3Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                this.lead3Guide[0][this.writeOffset + i] = (float) (source[1][i] - source[0][i]);
                            }

                            this.reducePoints(this.writeOffset, this.lead3Guide[0].length - this.guardSamples - 1, this.lead3Guide);

                            for (int i = this.lead3Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead3Guide[0][(this.writeOffset + i) % (this.lead3Guide[0].length - this.guardSamples)] = (float) (source[1][i] - source[0][i]);
                            }
                            break;
                        case 3:
                            for (int i = 0; i < this.lead4Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                this.lead4Guide[0][this.writeOffset + i] = (float) ((double) (source[1][i] + source[0][i]) * -0.5D);
                            }

                            this.reducePoints(this.writeOffset, this.lead4Guide[0].length - this.guardSamples - 1, this.lead4Guide);

                            for (int i = this.lead4Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead4Guide[0][(this.writeOffset + i) % (this.lead4Guide[0].length - this.guardSamples)] = (float) ((double) (source[1][i] + source[0][i]) * -0.5D);
                            }
                            break;
                        case 4:
                            for (int i = 0; i < this.lead5Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                this.lead5Guide[0][this.writeOffset + i] = (float) ((double) source[0][i] - (double) source[1][i] * 0.5D);
                            }

                            this.reducePoints(this.writeOffset, this.lead5Guide[0].length - this.guardSamples - 1, this.lead5Guide);

                            for (int i = this.lead5Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead5Guide[0][(this.writeOffset + i) % (this.lead5Guide[0].length - this.guardSamples)] = (float) ((double) source[0][i] - (double) source[1][i] * 0.5D);
                            }
                            break;
                        case 5:
                            for (int i = 0; i < this.lead6Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                this.lead6Guide[0][this.writeOffset + i] = (float) ((double) source[1][i] - (double) source[0][i] * 0.5D);
                            }

                            this.reducePoints(this.writeOffset, this.lead6Guide[0].length - this.guardSamples - 1, this.lead6Guide);

                            for (int i = this.lead6Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead6Guide[0][(this.writeOffset + i) % (this.lead6Guide[0].length - this.guardSamples)] = (float) ((double) source[1][i] - (double) source[0][i] * 0.5D);
                            }
                            break;
                        case 6:
                            for (int i = 0; i < this.lead7Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                this.lead7Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.lead7Guide[0].length - this.guardSamples - 1, this.lead7Guide);

                            for (int i = this.lead7Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead7Guide[0][(this.writeOffset + i) % (this.lead7Guide[0].length - this.guardSamples)] = (float) source[lead - 4][i];
                            }
                            break;
                        case 7:
                            for (int i = 0; i < this.lead8Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                this.lead8Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.lead8Guide[0].length - this.guardSamples - 1, this.lead8Guide);

                            for (int i = this.lead8Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead8Guide[0][(this.writeOffset + i) % (this.lead8Guide[0].length - this.guardSamples)] = (float) source[lead - 4][i];
                            }
                            break;
                        case 8:
                            for (int i = 0; i < this.lead9Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                this.lead9Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.lead9Guide[0].length - this.guardSamples - 1, this.lead9Guide);

                            for (int i = this.lead9Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead9Guide[0][(this.writeOffset + i) % (this.lead9Guide[0].length - this.guardSamples)] = (float) source[lead - 4][i];
                            }
                            break;
                        case 9:
                            for (int i = 0; i < this.lead10Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                this.lead10Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.lead10Guide[0].length - this.guardSamples - 1, this.lead10Guide);

                            for (int i = this.lead10Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead10Guide[0][(this.writeOffset + i) % (this.lead10Guide[0].length - this.guardSamples)] = (float) source[lead - 4][i];
                            }
                            break;
                        case 10:
                            for (int i = 0; i < this.lead11Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                this.lead11Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.lead11Guide[0].length - this.guardSamples - 1, this.lead11Guide);

                            for (int i = this.lead11Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead11Guide[0][(this.writeOffset + i) % (this.lead11Guide[0].length - this.guardSamples)] = (float) source[lead - 4][i];
                            }
                            break;
                        case 11:
                            for (int i = 0; i < this.lead12Guide[0].length - this.guardSamples - this.writeOffset; ++i) {
                                this.lead12Guide[0][this.writeOffset + i] = (float) source[lead - 4][i];
                            }

                            this.reducePoints(this.writeOffset, this.lead12Guide[0].length - this.guardSamples - 1, this.lead12Guide);

                            for (int i = this.lead12Guide[0].length - this.guardSamples - this.writeOffset; i < this.chunkLength; ++i) {
                                this.lead12Guide[0][(this.writeOffset + i) % (this.lead12Guide[0].length - this.guardSamples)] = (float) source[lead - 4][i];
                            }
                            break;
                        default:
                            break;
                    }
                }

                // 2164 % 2160 = 4 in the example, the slot after the last wrapped sample.
                this.writeOffset = (this.writeOffset + this.chunkLength) % (this.lead1Guide[0].length - this.guardSamples);
                this.recalculateLayout();
                Log.i("ecgview", "----recalculate location 2");
            } else {
                // Ordinary case: writeOffset ≤ E - chunk, so the whole chunk fits before the edge
                // and after the advance writeOffset is at most E.
                for (int lead = 0; lead < this.leadCount; ++lead) {
                    switch (lead) {
                        case 0:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead1Guide[0][i + this.writeOffset] = (float) source[lead][i];
                                // The block index is position / 600, using slots 2k and 2k+1;
                                // positions stay below E, so the slots stay within peakCache. A
                                // block's peaks restart at its first sample. The first sample of
                                // the first chunk after a wrap also restarts block 0, since
                                // writeOffset is then at most chunkLength.
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead][i];
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead][i];
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) source[lead][i]) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead][i];
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) source[lead][i]) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead][i];
                                    }
                                }
                            }

                            // Thinning runs after the peaks are taken, so the peaks reflect every
                            // raw sample of the chunk, not only the kept points.
                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead1Guide);
                            break;
                        case 1:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead2Guide[0][i + this.writeOffset] = (float) source[lead][i];
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead][i];
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead][i];
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) source[lead][i]) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead][i];
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) source[lead][i]) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead][i];
                                    }
                                }
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead2Guide);
                            break;
                        case 2:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead3Guide[0][i + this.writeOffset] = (float) (source[1][i] - source[0][i]);
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) (source[1][i] - source[0][i]);
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) (source[1][i] - source[0][i]);
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) (source[1][i] - source[0][i])) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) (source[1][i] - source[0][i]);
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) (source[1][i] - source[0][i])) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) (source[1][i] - source[0][i]);
                                    }
                                }
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead3Guide);
                            break;
                        case 3:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead4Guide[0][i + this.writeOffset] = (float) ((double) (source[1][i] + source[0][i]) * -0.5D);
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) ((source[1][i] + source[0][i]) * -0.5D);
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) ((source[1][i] + source[0][i]) * -0.5D);
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) ((source[1][i] + source[0][i]) * -0.5D)) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) ((source[1][i] + source[0][i]) * -0.5D);
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) ((source[1][i] + source[0][i]) * -0.5D)) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) ((source[1][i] + source[0][i]) * -0.5D);
                                    }
                                }
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead4Guide);
                            break;
                        case 4:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead5Guide[0][i + this.writeOffset] = (float) ((double) source[0][i] - (double) source[1][i] * 0.5D);
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) ((double) source[0][i] - (double) source[1][i] * 0.5D);
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) ((double) source[0][i] - (double) source[1][i] * 0.5D);
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) ((double) source[0][i] - (double) source[1][i] * 0.5D)) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) ((double) source[0][i] - (double) source[1][i] * 0.5D);
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) ((double) source[0][i] - (double) source[1][i] * 0.5D)) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) ((double) source[0][i] - (double) source[1][i] * 0.5D);
                                    }
                                }
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead5Guide);
                            break;
                        case 5:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead6Guide[0][i + this.writeOffset] = (float) ((double) source[1][i] - (double) source[0][i] * 0.5D);
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) ((double) source[1][i] - (double) source[0][i] * 0.5D);
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) ((double) source[1][i] - (double) source[0][i] * 0.5D);
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) ((double) source[1][i] - (double) source[0][i] * 0.5D)) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) ((double) source[1][i] - (double) source[0][i] * 0.5D);
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) ((double) source[1][i] - (double) source[0][i] * 0.5D)) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) ((double) source[1][i] - (double) source[0][i] * 0.5D);
                                    }
                                }
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead6Guide);
                            break;
                        case 6:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead7Guide[0][i + this.writeOffset] = (float) source[lead - 4][i];
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) source[lead - 4][i]) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) source[lead - 4][i]) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                    }
                                }
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead7Guide);
                            break;
                        case 7:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead8Guide[0][i + this.writeOffset] = (float) source[lead - 4][i];
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) source[lead - 4][i]) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) source[lead - 4][i]) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                    }
                                }
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead8Guide);
                            break;
                        case 8:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead9Guide[0][i + this.writeOffset] = (float) source[lead - 4][i];
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) source[lead - 4][i]) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) source[lead - 4][i]) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                    }
                                }
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead9Guide);
                            break;
                        case 9:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead10Guide[0][i + this.writeOffset] = (float) source[lead - 4][i];
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) source[lead - 4][i]) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) source[lead - 4][i]) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                    }
                                }
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead10Guide);
                            break;
                        case 10:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead11Guide[0][i + this.writeOffset] = (float) source[lead - 4][i];
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) source[lead - 4][i]) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) source[lead - 4][i]) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                    }
                                }
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead11Guide);
                            break;
                        case 11:
                            for (int i = 0; i < source[0].length; ++i) {
                                this.lead12Guide[0][i + this.writeOffset] = (float) source[lead - 4][i];
                                if ((i + this.writeOffset) % 600 == 0 || (i == 0 && this.writeOffset <= this.chunkLength)) {
                                    this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                } else {
                                    if (this.peakCache[lead][(i + this.writeOffset) / 600 << 1] < (float) source[lead - 4][i]) {
                                        this.peakCache[lead][(i + this.writeOffset) / 600 << 1] = (float) source[lead - 4][i];
                                    }

                                    if (this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] > (float) source[lead - 4][i]) {
                                        this.peakCache[lead][((i + this.writeOffset) / 600 << 1) + 1] = (float) source[lead - 4][i];
                                    }
                                }
                            }

                            this.reducePoints(this.writeOffset, this.writeOffset + source[0].length - 1, this.lead12Guide);
                            break;
                        default:
                            break;
                    }
                }

                // A straight advance; reaching E is left to the wrap cases above.
                this.writeOffset += this.chunkLength;
            }

            // Blank gap right after the newest samples separates them from the old sweep.
            for (int lead = 0; lead < this.leadCount; ++lead) {
                switch (lead) {
                    case 0:
                        // The gap covers writeOffset to writeOffset + 7. Because writeOffset ≤ E
                        // and the arrays have E + 8 slots, it stays in bounds. At writeOffset = E
                        // it falls in the undrawn tail, so no visible samples are erased until
                        // after the wrap.
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead1Guide[0][i] = this.blankValue;
                        }
                        break;
                    case 1:
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead2Guide[0][i] = this.blankValue;
                        }
                        break;
                    case 2:
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead3Guide[0][i] = this.blankValue;
                        }
                        break;
                    case 3:
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead4Guide[0][i] = this.blankValue;
                        }
                        break;
                    case 4:
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead5Guide[0][i] = this.blankValue;
                        }
                        break;
                    case 5:
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead6Guide[0][i] = this.blankValue;
                        }
                        break;
                    case 6:
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead7Guide[0][i] = this.blankValue;
                        }
                        break;
                    case 7:
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead8Guide[0][i] = this.blankValue;
                        }
                        break;
                    case 8:
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead9Guide[0][i] = this.blankValue;
                        }
                        break;
                    case 9:
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead10Guide[0][i] = this.blankValue;
                        }
                        break;
                    case 10:
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead11Guide[0][i] = this.blankValue;
                        }
                        break;
                    case 11:
                        for (int i = this.writeOffset; i < this.writeOffset + this.guardSamples; ++i) {
                            this.lead12Guide[0][i] = this.blankValue;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Counted in every branch. Once it passes bufferCapacity the buffering branch never runs
        // again.
        this.totalSamples += this.chunkLength;
        // Schedules onDraw for the new data; invalidate() must be called on the UI thread.
        this.invalidate();
    }

    // Re-estimates lead ranges from the per-block peaks and recomputes gains and layout.
    private void recalculateLayout() {
        // Called only after the first layout, so peakCache exists. blockCount equals peakLength /
        // 2, and the last block, partial or empty, is left out: for 2160 samples, blocks 0 to 2
        // are used and block 3 holds only 360.
        int blockCount = this.peakCache[0].length / 2;
        int previousBlocks = blockCount - 1;
        Log.i("ecgview", "---------previous length" + previousBlocks + ", length:" + this.peakCache[0].length);
        // Both unit sums restart at 0 because every lead adds its span again below.
        this.limbLeadUnits = 0;
        this.chestLeadUnits = 0;

        // Up to 7 blocks use this branch, which means visibleSamples under 4200, a view narrower
        // than 2100 px at 0.5 px per sample.
        if (previousBlocks <= 6) {
            for (int lead = 0; lead < this.leadCount; ++lead) {
                // Seeded with block 0, which the loop also sums, so highest and lowest end as the
                // extremes over blocks 0 to previousBlocks - 1.
                float highest = this.peakCache[lead][0];
                float lowest = this.peakCache[lead][1];
                float maxSum = 0.0F;
                float minSum = 0.0F;

                // Sums the maxima and minima of every block except the last, tracking the single
                // largest maximum and smallest minimum.
                for (int block = 0; block < previousBlocks; ++block) {
                    float max = this.peakCache[lead][block << 1];
                    maxSum += max;
                    if (max > highest) {
                        highest = max;
                    }

                    float min = this.peakCache[lead][(block << 1) + 1];
                    minSum += min;
                    if (min < lowest) {
                        lowest = min;
                    }
                }

                // Average without the single most extreme block
                float divisor = previousBlocks - 1.0F;
                // With previousBlocks 0 neither sum grows, so both ends become 0 and the clamp
                // below widens the span to 5 cells.
                if (previousBlocks <= 1) {
                    // A single block has nothing to drop, so its own peaks are used.
                    divisor = 1.0F;
                    highest = 0.0F;
                    lowest = 0.0F;
                }
                // Example: previousBlocks 3 with maxima 400, 480 and 420 gives a sum of 1300;
                // dropping 480 leaves (1300 - 480) / 2 = 410.
                this.leadRanges[lead][0] = (maxSum - highest) / divisor;
                float bottom = (minSum - lowest) / divisor;
                this.leadRanges[lead][1] = bottom;

                // Same clamps as the first layout: at most 20 cells, and 5 cells above the minimum
                // when the raw span is under 5.
                if ((this.leadRanges[lead][0] - bottom) * this.scaleFactor > 20.0F) {
                    this.leadRanges[lead][0] = 20.0F / this.scaleFactor + bottom;
                }

                if (this.leadRanges[lead][0] - bottom < 5.0F) {
                    this.leadRanges[lead][0] = 5.0F / this.scaleFactor + bottom;
                }

                if (lead < 6) {
                    this.limbLeadUnits += (int) Math.ceil((double) ((this.leadRanges[lead][0] - bottom) * this.scaleFactor));
                } else {
                    this.chestLeadUnits += (int) Math.ceil((double) ((this.leadRanges[lead][0] - bottom) * this.scaleFactor));
                }
            }

            // Gain choice and gap spreading repeat the first layout. rows uses the current
            // viewHeight, so a resize since the last layout changes them.
            this.lineCount = (int) Math.floor((double) (this.viewHeight / this.minorGridStep));
            int rows = (int) (Math.floor((double) (this.viewHeight / this.minorGridStep)) - (double) (this.leadCount + 1));

            for (int layout = 0; layout < this.gainLayouts.length; ++layout) {
                if ((float) this.limbLeadUnits * this.gainValues[this.gainLayouts[layout][0]] + (float) this.chestLeadUnits * this.gainValues[this.gainLayouts[layout][1]] <= (float) rows) {
                    this.selectedGain[0] = this.gainLayouts[layout][0];
                    this.selectedGain[1] = this.gainLayouts[layout][1];
                    break;
                }
            }

            if (this.selectedGain[0] == 3) {
                this.selectedGain[0] = 0;
            }

            if (this.selectedGain[0] == 3) {
                this.selectedGain[0] = 0;
            }

            // The spare rows come from the selection in effect, whether it was just found or kept
            // from before.
            this.layoutOffset = ((float) rows - ((float) this.limbLeadUnits * this.gainValues[this.selectedGain[0]] + (float) this.chestLeadUnits * this.gainValues[this.selectedGain[1]])) * this.minorGridStep / (float) (this.leadCount + 1);
            this.computeLeadLayout();
            Log.d("ecgview", "--------recalculate x, y location 1");
            return;
        }

        // More than 7 blocks: each lead gets a trimmed mean over the sorted block peaks instead of
        // dropping a single outlier.
        for (int lead = 0; lead < this.leadCount; ++lead) {
            // Sort maxima and minima of the blocks in ascending order
            for (int pass = 1; pass < previousBlocks; ++pass) {
                // Bubble sort over blocks 0 to previousBlocks - 1, with maxima and minima sorted
                // independently and in place. Afterwards slot 2k holds the k-th smallest maximum
                // rather than block k's own, until the sweep rewrites that block.
                for (int block = 0; block < previousBlocks - pass; ++block) {
                    float current = this.peakCache[lead][block << 1];
                    float following = this.peakCache[lead][(block + 1) << 1];
                    if (current > following) {
                        this.peakCache[lead][(block + 1) << 1] = current;
                        this.peakCache[lead][block << 1] = following;
                    }

                    current = this.peakCache[lead][(block << 1) + 1];
                    following = this.peakCache[lead][((block + 1) << 1) + 1];
                    if (current > following) {
                        this.peakCache[lead][(block << 1) + 1] = following;
                        this.peakCache[lead][((block + 1) << 1) + 1] = current;
                    }
                }
            }

            float maxSum = 0.0F;
            float minSum = 0.0F;

            // Sums the previousBlocks - 2 smallest entries of each sorted list, leaving out the
            // two largest maxima and the two largest minima. Example: blockCount 9 gives
            // previousBlocks 8, blocks 0 to 5 summed and a divisor of 6.
            for (int block = 0; block < blockCount - 3; ++block) {
                maxSum += this.peakCache[lead][block << 1];
                minSum += this.peakCache[lead][(block << 1) + 1];
            }

            float divisor = previousBlocks - 2.0F;
            this.leadRanges[lead][0] = maxSum / divisor;
            float bottom = minSum / divisor;
            this.leadRanges[lead][1] = bottom;

            if ((this.leadRanges[lead][0] - bottom) * this.scaleFactor > 20.0F) {
                this.leadRanges[lead][0] = 20.0F / this.scaleFactor + bottom;
            }

            if (this.leadRanges[lead][0] - bottom < 5.0F) {
                this.leadRanges[lead][0] = 5.0F / this.scaleFactor + bottom;
            }

            if (lead < 6) {
                this.limbLeadUnits += (int) Math.ceil((double) ((this.leadRanges[lead][0] - bottom) * this.scaleFactor));
            } else {
                this.chestLeadUnits += (int) Math.ceil((double) ((this.leadRanges[lead][0] - bottom) * this.scaleFactor));
            }
        }

        this.lineCount = (int) Math.floor((double) (this.viewHeight / this.minorGridStep));
        int rows = (int) (Math.floor((double) (this.viewHeight / this.minorGridStep)) - (double) (this.leadCount + 1));
        // Used when no layout fits. The gaps then get 300 rows' worth, 300 * 10 / 13 ≈ 230.8 px
        // each, and selectedGain keeps its previous value.
        float spareRows = 300.0F;

        for (int layout = 0; layout < this.gainLayouts.length; ++layout) {
            float neededRows = (float) this.limbLeadUnits * this.gainValues[this.gainLayouts[layout][0]] + (float) this.chestLeadUnits * this.gainValues[this.gainLayouts[layout][1]];
            if (neededRows <= (float) rows) {
                spareRows = (float) rows - neededRows;
                this.selectedGain[0] = this.gainLayouts[layout][0];
                this.selectedGain[1] = this.gainLayouts[layout][1];
                break;
            }
        }

        // Spacing uses the spare rows of the layout found, or 300 when none was found.
        this.layoutOffset = spareRows * this.minorGridStep / (float) (this.leadCount + 1);
        this.computeLeadLayout();
        Log.i("ecgview", "--------recalculate x, y location 2");
    }

    // Draws each lead as line segments between kept points; blank points break the line, reduced points are skipped.
    private void drawWaveforms(Canvas canvas) {
        // onDraw reset the paint for text, so stroke style, 2 px width and anti-aliasing are set
        // again here on every frame.
        this.paint.setColor(this.waveColor);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2.0F);

        // Null until the first layout. onDraw calls this only when ready, by which point all
        // twelve arrays exist.
        if (this.lead1Guide != null) {
            int previous = -1;
            // Only the first visibleSamples positions are drawn; the guard tail is never shown.
            for (int i = 0; i < this.lead1Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead1Guide[0][i];
                // A blank point ends the current polyline. The next kept point starts a new one,
                // leaving a gap of up to 8 positions.
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        float gain = this.gainValues[this.selectedGain[0]];
                        // y = lead1Y - v * scaleFactor * gain * minorGridStep. With v = 160,
                        // scaleFactor 1/32 and gain 1, the point is 50 px above the baseline. Limb
                        // leads use selectedGain[0].
                        canvas.drawLine(this.lead1Guide[1][previous], this.lead1Y - this.lead1Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead1Guide[1][i], this.lead1Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }

        if (this.lead2Guide != null) {
            int previous = -1;
            for (int i = 0; i < this.lead2Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead2Guide[0][i];
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        float gain = this.gainValues[this.selectedGain[0]];
                        canvas.drawLine(this.lead2Guide[1][previous], this.lead2Y - this.lead2Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead2Guide[1][i], this.lead2Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }

        if (this.lead3Guide != null) {
            int previous = -1;
            for (int i = 0; i < this.lead3Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead3Guide[0][i];
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        float gain = this.gainValues[this.selectedGain[0]];
                        canvas.drawLine(this.lead3Guide[1][previous], this.lead3Y - this.lead3Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead3Guide[1][i], this.lead3Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }

        if (this.lead4Guide != null) {
            int previous = -1;
            for (int i = 0; i < this.lead4Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead4Guide[0][i];
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        float gain = this.gainValues[this.selectedGain[0]];
                        canvas.drawLine(this.lead4Guide[1][previous], this.lead4Y - this.lead4Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead4Guide[1][i], this.lead4Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }

        if (this.lead5Guide != null) {
            int previous = -1;
            for (int i = 0; i < this.lead5Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead5Guide[0][i];
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        float gain = this.gainValues[this.selectedGain[0]];
                        canvas.drawLine(this.lead5Guide[1][previous], this.lead5Y - this.lead5Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead5Guide[1][i], this.lead5Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }

        if (this.lead6Guide != null) {
            int previous = -1;
            for (int i = 0; i < this.lead6Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead6Guide[0][i];
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        float gain = this.gainValues[this.selectedGain[0]];
                        canvas.drawLine(this.lead6Guide[1][previous], this.lead6Y - this.lead6Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead6Guide[1][i], this.lead6Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }

        if (this.lead7Guide != null) {
            int previous = -1;
            for (int i = 0; i < this.lead7Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead7Guide[0][i];
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        // Chest leads V1 to V6 use selectedGain[1], so they can be drawn at a
                        // different height than the limb leads.
                        float gain = this.gainValues[this.selectedGain[1]];
                        canvas.drawLine(this.lead7Guide[1][previous], this.lead7Y - this.lead7Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead7Guide[1][i], this.lead7Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }

        if (this.lead8Guide != null) {
            int previous = -1;
            for (int i = 0; i < this.lead8Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead8Guide[0][i];
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        float gain = this.gainValues[this.selectedGain[1]];
                        canvas.drawLine(this.lead8Guide[1][previous], this.lead8Y - this.lead8Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead8Guide[1][i], this.lead8Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }

        if (this.lead9Guide != null) {
            int previous = -1;
            for (int i = 0; i < this.lead9Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead9Guide[0][i];
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        float gain = this.gainValues[this.selectedGain[1]];
                        canvas.drawLine(this.lead9Guide[1][previous], this.lead9Y - this.lead9Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead9Guide[1][i], this.lead9Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }

        if (this.lead10Guide != null) {
            int previous = -1;
            for (int i = 0; i < this.lead10Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead10Guide[0][i];
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        float gain = this.gainValues[this.selectedGain[1]];
                        canvas.drawLine(this.lead10Guide[1][previous], this.lead10Y - this.lead10Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead10Guide[1][i], this.lead10Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }

        if (this.lead11Guide != null) {
            int previous = -1;
            for (int i = 0; i < this.lead11Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead11Guide[0][i];
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        float gain = this.gainValues[this.selectedGain[1]];
                        canvas.drawLine(this.lead11Guide[1][previous], this.lead11Y - this.lead11Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead11Guide[1][i], this.lead11Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }

        if (this.lead12Guide != null) {
            int previous = -1;
            for (int i = 0; i < this.lead12Guide[0].length - this.guardSamples; ++i) {
                if (i == 0) {
                    previous = -1;
                }
                float value = this.lead12Guide[0][i];
                if (value == this.blankValue) {
                    previous = -1;
                } else if (value != this.fillValue) {
                    if (previous != -1) {
                        // The last lead is drawn like the others. All arrays share one length, so
                        // every lead spans the same visibleSamples positions.
                        float gain = this.gainValues[this.selectedGain[1]];
                        canvas.drawLine(this.lead12Guide[1][previous], this.lead12Y - this.lead12Guide[0][previous] * this.scaleFactor * gain * this.minorGridStep, this.lead12Guide[1][i], this.lead12Y - value * this.scaleFactor * gain * this.minorGridStep, this.paint);
                    }
                    previous = i;
                }
            }
        }
    }

    /**
     * 新格式的每一帧数据前调用：各帧依次接在已有数据之后，无需另作准备。
     */
    public final void startNewFrame() {
    }
}
