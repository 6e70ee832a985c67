/*
 * A custom Android view draws an ECG-style display: a grid of minor and major squares, text
 * labels, a calibration pulse and a scrolling waveform for the first channel. pushSamples is the
 * only entry point for data and works in three phases. First it collects about 850 samples into a
 * prefetch buffer. Next it sizes the vertical ranges and gains from that buffer and builds a
 * display buffer as wide as the view. After that it overwrites the display buffer in a rolling
 * sweep and redraws. decimate thins each written block by blanking points that lie close to a
 * straight line, and drawWave skips those points when it draws. recalculateLocation re-derives the
 * gains from per-bucket peaks each time the sweep wraps.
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
 * 心电图12导
 */
public class CardiographViewII extends View {
    protected Context context;
    /**
     * 心电波形在控件内的位置原点纵坐标距离（单位点）。横坐标为0
     */
    float anchorX, originX, originY;
    /**
     * 放大倍数表：0.5、1、2、0.1
     */
    float[] gains = new float[]{
            0.5f, 1f, 2f, 0.1f
    };
    /**
     * 前后两组分道所使用的放大倍数下标。
     */
    int[] gainIndex = new int[2];
    /**
     * 各分道之间的纵向间隔（单位点）
     */
    float offsetY = 0f;
    /**
     * 小格尺寸（点）
     */
    protected float gridSize = 10f, majorGridSize = gridSize * 5;
    /**
     * 分道数量
     */
    private int channelCount = 12;
    /**
     * 控件在屏幕上的位置
     */
    private int screenX, screenY;
    /**
     * 显示缓存区的当前写入位置
     */
    private int bufferPos;
    /**
     * 显示缓存区，0维是数据值，1维是对应的横坐标。
     */
    private float[][] guideLines;
    /**
     * 波形的颜色
     */
    protected int waveColor = Color.parseColor("#76f112");
    /**
     * 大网格线的颜色
     */
    protected int majorGridColor =  Color.parseColor("#1b4200");
    /**
     * 小网格线的颜色
     */
    protected int minorGridColor =   Color.parseColor("#092100");
    /**
     * 控件背景颜色
     */
    protected int backgroundColor = Color.BLACK;
    /**
     * 分道文字和tips颜色
     */
    protected int textColor =  Color.parseColor("#D3D3D3");
    /**
     * 网格的行数和列数
     */
    int gridRows, gridCols, majorRows, majorCols;
    /**
     * 控件大小
     */
    float viewWidth, viewHeight;
    /**
     * 画笔
     */
    protected Paint paint;
    /**
     * 显示缓存区是否已经初始化
     */
    private boolean initialized;
    /**
     * 按分道分配的数据缓存区
     */
    float[][] scratchBuffer;
    /**
     * 已经接收的采样点总数
     */
    private int totalSamples;
    /**
     * 预存缓存区的数据大小（以采样点数计）
     */
    private int bufferLength = 850;
    /**
     * 每块数据的大小（以采样点数计）
     */
    private int blockSize = 8;
    /**
     * 相邻采样点之间的横向间隔（点）
     */
    float sampleInterval = 0.5f;
    /**
     * 显示的采样点个数，约等于控件宽度和采样密度的比
     */
    private int sampleCount;

    /*
     *显示速度因子，每秒显示的点数
     */
    private float displaySpeedFactor=500f;
    /**
     * 警戒值颜色
     */
    private int alertColor = Color.RED;
    /**
     * 校零线、间隔条和左下角字体的颜色
     */
    private int calibrationColor = Color.parseColor("#D3D3D3");
    /**
     * 空隙长度（数据点个数），过程中不要超过缓存区的大小。
     */
    private int gapLength = 8;
    /**
     * 空格标记信号。
     */
    private float gapMarker = 0.143528f;
    /**
     * 空白数据。
     */
    private float dataBlank = 0.3247812f;
    /**
     * 当前滤波模式
     */
    private int cefficientMode = 2;

    /**
     * 数据值换算为毫伏的比例
     */
    private float SCaleValue = 0.03125f;

    /**
     * Clamp limits for a channel's range, in raw data units. With the default scale of 1/32 they
     * come to 20 and 5 small squares at unit gain.
     */
    private final int mDynamicRangeMaximum=640;
    private final int mDynamicRangeMinimum=160;
    /**
     * 记录最大值和最小值时每段的点数
     */
    private final int bucketSize = 600;
    int vAValue = 0, vBValue = 0;//防止分道波形图之间相互重叠的 A B 部分的高度和(1、2、3 ，4、5、6)为第一部分和;(7 8 9,10,11,12)为第二部分的总和
    /**
     * 预存数据的缓存区，0维是数据值，1维是对应的横坐标。
     */
    float[][] mTempSouceRecv;
    /**
     * 控件大小改变时调用
     *
     * @param width     改变后控件宽度
     * @param height    改变后控件高度
     * @param oldWidth  改变前控件宽度
     * @param oldHeight 改变前控件高度
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // These stored sizes feed the grid lines in onDraw. The first pass through the
        // initialization branch of pushSamples replaces them with the measured size.
        viewWidth = width;
        viewHeight = height;
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * 保存波形显示参数
     *
     * @param context 控件上下文
     */
    public CardiographViewII(Context context) {
        // This chains through the two-argument constructor, so sampleInterval is derived here as
        // well.
        this(context, null);
        this.context = context;
    }

    /**
     * 保存波形显示参数
     *
     * @param context 控件上下文
     * @param attrs   控件属性
     */
    public CardiographViewII(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // 解析其它属性
        this.context = context;
        initialized = false;
        // With the defaults this is 10 * 25 / 500 = 0.5 points per sample, so 1080 points of width
        // hold 2160 samples.
        sampleInterval = gridSize * 25 / displaySpeedFactor; // 每25个小格是1s，displaySpeedFactor：每秒显示的点数
    }

    /**
     * 创建画笔对象
     *
     * @param context  控件上下文
     * @param attrs    控件属性
     * @param defStyle 默认样式
     */
    public CardiographViewII(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Row 0 holds sample values and row 1 holds their x positions. The 100 extra columns let
        // the last prefill block start at a total of up to 850 and still fit; with blocks of 8
        // that block fills indices 848 to 855.
        mTempSouceRecv = new float[2][bufferLength + 100];
        paint = new Paint();
        this.context = context;
        scratchBuffer = new float[channelCount][1530];
    }

    /**
     * 这里的onDraw会调用多次，不可大意
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        // The screen position is refreshed on every draw and kept in screenX and screenY.
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        screenX = location[0];
        screenY = location[1];

        // small girds,设置小格网格线，每5个小格画一条大格网线
        gridCols = (int) (getMeasuredWidth() / gridSize);
        paint.setColor(minorGridColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);//画竖线
        for (int col = 0; col <= gridCols; col++) {
            canvas.drawLine(col * gridSize, 0, col * gridSize, viewHeight, paint);
        }
        //setting horizontal lines
        int minorRows = (int) (getMeasuredHeight() / gridSize);
        for (int row = 0; row <= minorRows; row++) {
            canvas.drawLine(0, row * gridSize, viewWidth, row * gridSize, paint);
        }

        // major girds
        majorGridSize = gridSize * 5;
        paint.setColor(majorGridColor);
        majorCols = (int) (getMeasuredWidth() / majorGridSize);
        for (int col = 0; col <= majorCols; col++) {
            canvas.drawLine(col * majorGridSize, 0, col * majorGridSize, viewHeight, paint);
        }
        majorRows = (int) (getMeasuredHeight() / majorGridSize);
        for (int row = 0; row <= majorRows; row++) {
            canvas.drawLine(0, row * majorGridSize, viewWidth, row * majorGridSize, paint);
        }
        // 当波形准备就续，才去画波形
        if (initialized) {
            // initials
            paint.reset();
            paint.setColor(textColor);
            paint.setTextSize(35f);
            // 左边 分道提示
            canvas.drawText("I", originX + 70, originY - 20, paint);
            //右下角 25mm/S
            paint.setTextSize(25);
            paint.setColor(Color.RED);
            paint.setAlpha(127);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("25mm/s", getMeasuredWidth(), getMeasuredHeight() - gridSize * 2, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            // The gain label is the gain times 10 with the fraction cut off. A gain of 0.5 shows
            // "5mm/mv" and a gain of 2 shows "20mm/mv".
            canvas.drawText(((int) (gains[gainIndex[1]] * 10)) + "mm/mv", 0, getMeasuredHeight() - gridSize * 2, paint);
            //底部中间 滤波设置
            paint.setTextAlign(Paint.Align.CENTER);
            // The filter label depends on a stored preference, which defaults to true, and on the
            // mode last passed to pushSamples. With the preference on, mode 0, 1 or 2 sets the
            // third filter to OFF, 25Hz or 35Hz, and any other mode draws no label.
            if (PrefsStore.getBoolean(context, "filter_setting", true)) {
                if (this.cefficientMode == 0) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|OFF", 0.5f * getMeasuredWidth(), getMeasuredHeight() - gridSize * 2f, paint);
                } else if (this.cefficientMode == 1) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|25Hz", 0.5f * getMeasuredWidth(), getMeasuredHeight() - gridSize * 2f, paint);
                } else if (cefficientMode == 2) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|35Hz", 0.5f * getMeasuredWidth(), getMeasuredHeight() - gridSize * 2f, paint);
                }
            } else {
                canvas.drawText("工频|OFF,基线|OFF|肌电|OFF", 0.5f * getMeasuredWidth(), getMeasuredHeight() - gridSize * 2f, paint);
            }
            // The waveform is drawn before the calibration pulse, so the pulse is painted on top
            // of it.
            drawWave(canvas);
            paint.setColor(calibrationColor);
            paint.setStyle(Paint.Style.STROKE);
            /**
             * 画 校零线 可以通过绝对值画,也可以通过相对值画
             */
            float base = getMeasuredHeight() - 6 * gridSize;
            float gain = gains[this.gainIndex[1]];
            Path path = new Path();
            path.moveTo(10, base);
            path.lineTo(30, base);
            path.lineTo(30, base - 10 * gridSize * gain);
            path.lineTo(50, base - 10 * gridSize * gain);
            path.lineTo(50, base);
            path.lineTo(70, base);
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * 设置1mV所对应的数据值比例
     */
    public final void calibrate() {
        // (2^15 - 1) / 400 = 81.9175, so the scale becomes 10 / 81.9175 ≈ 0.12207. That replaces
        // the default 0.03125 and changes both the range sums and the wave height.
        SCaleValue = (float) (10.0 / ((Math.pow(2, 15) - 1) / 400.0)); //定义1mV的值所对应的ocx数据值的大小
    }

    private int frameCount;

    /**
     * 把解码得到的心电数据推送给控件，并触发绘图
     *
     * @param source          按分道排列的心电数据矩阵
     * @param coefficientMode 滤波参数
     */
    public final void pushSamples(short[][] source, int coefficientMode) {

        // The mode is stored before any phase runs, so the next onDraw shows the matching filter
        // label whichever branch this call takes.
        this.cefficientMode = coefficientMode;
        Log.i("ecgview", "------count:" + (frameCount++));

        // All later index math assumes each call's block has this length. Only channel 0's row
        // length is read.
        blockSize = source[0].length;

        // 预存缓存区未满时，只把第一道的数据和对应的横坐标存入预存缓存区
        if (totalSamples <= bufferLength) {
            // The loop covers every channel, but only case 0 does any work. Prefill goes on while
            // the running total is at most 850, so blocks of 8 are stored at offsets 0 through
            // 848, which is 107 calls.
            for (int i = 0; i < channelCount; i++) {
                switch (i) {
                    case 0: {
                        for (int j = 0; j < source[0].length; j++) {
                            mTempSouceRecv[i][totalSamples + j] = source[i][j];
                            // Row 1 is filled with x = index * sampleInterval; decimate reads
                            // these positions to measure distances.
                            mTempSouceRecv[i + 1][totalSamples + j] = (totalSamples + j) * sampleInterval;
                        }
                        // 对这一块数据进行精简
                        decimate(totalSamples, totalSamples + blockSize - 1,
                                mTempSouceRecv);
                        break;
                    }
                    default:
                        break;
                }
            }
            // During prefill the write position advances in step with totalSamples. That way,
            // after initialization, the display buffer continues right after the copied prefetch
            // data.
            bufferPos += blockSize;
        } else if (!initialized) {
            // 预存完毕，计算各道的动态范围并初始化显示缓存区
            for (int i = 0; i < channelCount; i++) {
                switch (i) {
                    case 0: {
                        // Only channel 0 gets a measured range. The other eleven rows stay at 0 to
                        // 0 and are raised by the minimum clamp below to 160 to 0.
                        mDynamicRange[i][0] = mDynamicRange[i][1] = mTempSouceRecv[0][0];
                        for (int j = 0; j < bufferLength; j++) {
                            if (mTempSouceRecv[0][j] > mDynamicRange[i][0]) {
                                mDynamicRange[i][0] = mTempSouceRecv[0][j];
                            }
                            if (mTempSouceRecv[0][j] < mDynamicRange[i][1]) {
                                mDynamicRange[i][1] = mTempSouceRecv[0][j];
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                //measure the range for mDynamicRangeMaximum and mDynamicRangeMinimum initialization
                if (mDynamicRange[i][0] - mDynamicRange[i][1] > mDynamicRangeMaximum) {
                    mDynamicRange[i][0] = mDynamicRange[i][1] + mDynamicRangeMaximum;
                }
                if ((mDynamicRange[i][0] - mDynamicRange[i][1]) < mDynamicRangeMinimum) {
                    mDynamicRange[i][0] = mDynamicRange[i][1] + mDynamicRangeMinimum;
                }
                //Calculate the ECGEffectiveValue
                if (i < 6) {
                    // Each range is turned into whole small squares at unit gain. With the 1/32
                    // scale, a 400-unit range gives ceil(12.5) = 13 squares. Channels 0 to 5 add
                    // to vAValue and channels 6 to 11 add to vBValue.
                    vAValue += (int) (Math.ceil((mDynamicRange[i][0] - mDynamicRange[i][1]) * SCaleValue));
                } else {
                    vBValue += (int) (Math.ceil((mDynamicRange[i][0] - mDynamicRange[i][1]) * SCaleValue));
                }

            }

            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            // The usable height is the whole number of rows minus one row per channel plus one.
            // For a height of 600 and gridSize 10 that is 60 - 13 = 47 squares.
            gridRows = (int) Math.floor(viewHeight / gridSize);
            //here we set the lines that divides channels too, so that the channels draw does not interfer each other and overlap
            int maxYValue = (int)(Math.floor(viewHeight / gridSize)-(channelCount+1));

            // 选出能放下所有分道的放大倍数组合
            for (int i = 0; i < gainPairs.length; i++) {
                // Pairs are tried from the largest gain to the smallest, and the first one whose
                // scaled sum fits is kept. With vA = 38 and vB = 30, the gain-2 total 136 and the
                // gain-1 total 68 both exceed 47, while the gain-0.5 total 34 fits. If no pair
                // fits, gainIndex keeps its previous value.
                if (vAValue * this.gains[gainPairs[i][0]] + vBValue * this.gains[gainPairs[i][1]] <= maxYValue) {
                    this.gainIndex[0] = gainPairs[i][0];
                    this.gainIndex[1] = gainPairs[i][1];

                    break;
                }
            }
            //get the left effective height: should abandon the opposite offset
            float tempLeftMaxYValue = maxYValue  - (vAValue * this.gains[this.gainIndex[0]] + vBValue * this.gains[this.gainIndex[1]]);
            // The spare height is shared among 13 gaps. In the example above, (47 - 34) * 10 / 13
            // gives 10 points.
            offsetY = (tempLeftMaxYValue * this.gridSize) / (channelCount + 1);

            // 根据要显示的点数，计算出数据点的个数，包括空白点
            sampleCount = (int) Math.floor(viewWidth / sampleInterval);
            // The display buffer has one column per sample that fits across the width, plus room
            // for the gap. A width of 1080 gives 2160 + 8 = 2168 columns.
            int mEffectiveLengthSecond = sampleCount + gapLength;
            guideLines = new float[2][mEffectiveLengthSecond];
            // Every column starts as blank data, so drawWave skips it until real samples are
            // written there. The x positions stay fixed for the life of the buffer.
            for (int i = 0; i < guideLines[1].length; i++) {
                guideLines[0][i] = dataBlank;
                guideLines[1][i] = i * sampleInterval;
            }

            // 每bucketSize个点记录一组最大值和最小值
            int sec = (int) Math.floor(Math.floor(getMeasuredWidth() / sampleInterval) / bucketSize) + 1;
            // One bucket covers 600 samples, stored as a max and a min pair. With 2160 samples,
            // floor(2160 / 600) + 1 = 4 buckets, so the array holds 8 values.
            int mItemTopLength = sec << 1;
            mECGTopMinimumValue = new float[channelCount][mItemTopLength];

            for (int i = 0; i < channelCount; i++) {
                switch (i) {
                    case 0: {
                        // The copy runs up to the full total received, for example 856 samples,
                        // while the range scan above read only the first 850. Each bucket is reset
                        // at its first sample and then widened.
                        for (int j = 0; j < totalSamples; j++) {
                            guideLines[0][j] = mTempSouceRecv[i][j];
                            if (j % bucketSize == 0) {
                                mECGTopMinimumValue[i][(j / bucketSize) << 1] = mTempSouceRecv[i][j];
                                mECGTopMinimumValue[i][((j / bucketSize) << 1) + 1] = mTempSouceRecv[i][j];
                            } else {
                                if (mECGTopMinimumValue[i][(j / bucketSize) << 1] < mTempSouceRecv[i][j]) {
                                    mECGTopMinimumValue[i][(j / bucketSize) << 1] = mTempSouceRecv[i][j];
                                }
                                if (mECGTopMinimumValue[i][((j / bucketSize) << 1) + 1] > mTempSouceRecv[i][j]) {
                                    mECGTopMinimumValue[i][((j / bucketSize) << 1) + 1] = mTempSouceRecv[i][j];
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            for (int i = 0; i < channelCount; i++) {
                switch (i) {
                    case 0: {
                        for (int j = 0; j < source[0].length; j++) {
                            // The block that ended prefill is placed straight after the copied
                            // data and thinned in place.
                            guideLines[0][j + totalSamples] = source[i][j];
                        }
                        decimate(totalSamples, totalSamples + blockSize - 1,
                                guideLines);
                        break;
                    }
                    default:
                        break;
                }
            }
            // The origin is set before the flag turns on, so the first onDraw that draws the wave
            // already has a valid baseline.
            resetOrigin();
            initialized = true;
            bufferPos += blockSize;

        } else {
            // 预存完毕，开始实时滚动显示
            if (bufferPos == guideLines[0].length - gapLength) {
                bufferPos = 0;
                for (int i = 0; i < channelCount; i++) {
                    switch (i) {
                        case 0: {
                            for (int j = 0; j < source[0].length; j++) {
                                guideLines[0][bufferPos + j] = source[i][j];
                            }
                            decimate(bufferPos, bufferPos + blockSize - 1,
                                    guideLines);
                            break;
                        }
                        default:
                            break;
                    }
                }
                bufferPos += blockSize;
                this.recalculateLocation();
                Log.i("ecgview", "----recalculate location 1");
            } else if (bufferPos > (guideLines[0].length - blockSize - gapLength)) {
                //If buffer position is overrun
                for (int i = 0; i < channelCount; i++) {
                    switch (i) {
                        case 0: {


                            // The overrun case happens only when the write position lies within
                            // one block of the wrap point without equalling it. Only the part that
                            // fits before the gap area is written and thinned.
                            for (int j = 0; j < (guideLines[0].length - gapLength - bufferPos); j++) {
                                Log.e("length---", "source[0].length---" + source[0].length + "--" + (bufferPos + j) + " ---mGuideLinesArray1[0]--" + guideLines[0].length + "mGuideLinesArray1[0].length -dataBlankAuxiliary-mEffectiveLengthSecond" + (guideLines[0].length - gapLength - bufferPos));

                                guideLines[0][bufferPos + j] = source[i][j];
                            }

                            decimate(bufferPos, bufferPos + (guideLines[0].length - gapLength - bufferPos) - 1, guideLines);
                            // 放不下的数据从缓存区开头继续写入
                            for (int j = (guideLines[0].length - gapLength - bufferPos); j < blockSize; j++) {
                                // The rest of the block continues from the start of the buffer.
                                // With a wrap length of 2160, a position of 2156 and a block of 8,
                                // samples 4 to 7 go to indices 0 to 3. That head part is not
                                // thinned and not counted in the buckets.
                                guideLines[0][(bufferPos + j) %
                                        (guideLines[0].length - gapLength)] = source[0][j];
                            }

                            break;
                        }
                        default:
                            break;
                    }
                }
                // 写入位置回绕到缓存区开头
                bufferPos = (bufferPos + blockSize) %
                        (guideLines[0].length - gapLength);
                // In both wrap cases the gains and origin are recomputed from the buckets gathered
                // in the sweep that just ended.
                this.recalculateLocation();

                Log.i("ecgview", "----recalculate location 2");


            } else {
                // 正常写入，同时更新每段的最大值和最小值
                for (int i = 0; i < channelCount; i++) {
                    switch (i) {
                        case 0: {
                            for (int j = 0; j < source[0].length; j++) {
                                guideLines[0][bufferPos + j] = source[i][j];

                                // A bucket is reset at a 600-sample boundary. It is also reset at
                                // the first sample of the block after an exact wrap, because the
                                // wrap branch writes index 0 without touching the buckets. Without
                                // that reset, bucket 0 would keep the previous sweep's extremes.
                                if ((bufferPos + j) % bucketSize == 0 || (j == 0 && bufferPos <= blockSize)) {
                                    mECGTopMinimumValue[i][((bufferPos + j) /
                                            bucketSize) << 1] = source[i][j];
                                    mECGTopMinimumValue[i][(((bufferPos + j) /
                                            bucketSize) << 1) + 1] = source[i][j];
                                } else {
                                    if (mECGTopMinimumValue[i][(((bufferPos + j) /
                                            bucketSize) << 1)] <
                                            source[i][j]) {
                                        mECGTopMinimumValue[i][
                                                ((bufferPos + j) /
                                                        bucketSize) <<
                                                        1] =
                                                source[i][j];
                                    }
                                    if (mECGTopMinimumValue[i][(((bufferPos + j) /
                                            bucketSize) << 1) + 1] >
                                            source[i][j]) {
                                        mECGTopMinimumValue[i][(((bufferPos + j) /
                                                bucketSize) << 1) + 1] =
                                                source[i][j];
                                    }
                                }
                            }
                            // Thinning runs only after the whole block is written, because
                            // decimate measures distances against the block's first and last
                            // values.
                            decimate(bufferPos, bufferPos + blockSize - 1,
                                    guideLines);
                            break;
                        }
                        default:
                            break;
                    }
                }
                bufferPos += blockSize;
            }
            // 在写入位置之后插入空隙标记
            for (int i = 0; i < channelCount; i++) {
                switch (i) {
                    case 1: {
                        // The switch matches only case 1, so this loop runs exactly once per call.
                        // It marks the gap columns after the write position. Since that position
                        // never passes length minus gapLength, the gap always fits inside the
                        // buffer.
                        for (int j = bufferPos; j < bufferPos + gapLength; j++) {
                            guideLines[0][j] = gapMarker;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        // The total keeps growing after initialization, and only the prefill test reads it.
        // invalidate schedules onDraw to show the new data.
        totalSamples += blockSize;
        invalidate();

    }

    /* 根据每段记录的最大值和最小值重新计算放大倍数和分道间隔 */
    private void recalculateLocation() {
        // The last bucket is always left out because it may be only partly filled. With 8 stored
        // values this gives 8 / 2 - 1 = 3 buckets.
        int previousTopLength = (int) (mECGTopMinimumValue[0].length / 2 - 1);
        Log.i("ecgview", "---------previous length" + previousTopLength + ", length:" + mECGTopMinimumValue[0].length);


        vAValue = 0;
        vBValue = 0;
        if (previousTopLength <= 6) {
            // 段数较少时，去掉最大的顶值和最小的谷值后取平均
            for (int i = 0; i < channelCount; i++) {
                float topCurrent = mECGTopMinimumValue[i][0];
                float minimumCurrent = mECGTopMinimumValue[i][1];
                float topSum = 0;
                float valleySum = 0;
                // The running extremes start from bucket 0, so with a single bucket the sums are
                // used as they are.
                for (int j = 0; j < previousTopLength; j++) {
                    topSum += mECGTopMinimumValue[i][j * 2];
                    if (mECGTopMinimumValue[i][j * 2] > topCurrent) {
                        topCurrent = mECGTopMinimumValue[i][j * 2];
                    }
                    valleySum += mECGTopMinimumValue[i][j * 2 + 1];
                    if (mECGTopMinimumValue[i][j * 2 + 1] < minimumCurrent) {
                        minimumCurrent = mECGTopMinimumValue[i][j * 2 + 1];
                    }
                }
                // With more than one bucket, the single highest peak is dropped from the sum of
                // maxima and the single lowest valley from the sum of minima, and each sum is
                // averaged over the remaining count. A single bucket is used as it is.
                this.mDynamicRange[i][0] = (float) (previousTopLength > 1 ? (topSum - topCurrent) / (previousTopLength - 1) : topSum);
                this.mDynamicRange[i][1] = (float) (previousTopLength > 1 ? (valleySum - minimumCurrent) / (previousTopLength - 1) : valleySum);

                //shrink the dynamic range
                if (mDynamicRange[i][0] - mDynamicRange[i][1] > mDynamicRangeMaximum) {
                    this.mDynamicRange[i][0] = mDynamicRange[i][1] + mDynamicRangeMaximum;
                }
                if ((mDynamicRange[i][0] - mDynamicRange[i][1]) < mDynamicRangeMinimum) {
                    //in case of the range is too narrow so that number of the channel wave are included in one height, so keep a minimun range height
                    this.mDynamicRange[i][0] = mDynamicRange[i][1] + mDynamicRangeMinimum;
                }

                if (i < 6) {
                    vAValue += (int) (Math.ceil((mDynamicRange[i][0] - mDynamicRange[i][1]) * SCaleValue));
                } else {
                    vBValue += (int) (Math.ceil((mDynamicRange[i][0] - mDynamicRange[i][1]) * SCaleValue));
                }

            }

            // This repeats the fit test from initialization using the recomputed range sums.
            this.gridRows = (int) Math.floor(viewHeight / gridSize);

            for (int i = 0; i < gainPairs.length; i++) {
                if ((vAValue * this.gains[gainPairs[i][0]] + vBValue * this.gains[gainPairs[i][1]]) <= (int) (Math.floor(viewHeight / gridSize) - (channelCount+1))) {
                    this.gainIndex[0] = gainPairs[i][0];
                    this.gainIndex[1] = gainPairs[i][1];
                    break;
                }
            }
            if (this.gainIndex[0] == 3) {
                this.gainIndex[0] = 0;
            }
            if (this.gainIndex[0] == 3) {
                this.gainIndex[0] = 0;
            }

            // The spare height can go negative when no pair fits, and offsetY follows it below
            // zero.
            float exceeedLength =
                    (int) (Math.floor(viewHeight / gridSize) - (channelCount+1)) - (vAValue * this.gains[this.gainIndex[0]]
                            + vBValue * this.gains[this.gainIndex[1]]);
            this.offsetY = (exceeedLength * this.gridSize) / (channelCount + 1);
            resetOrigin();
            Log.d("ecgview", "--------recalculate x, y location 1");

        } else {
            // 段数较多时，排序后去掉最大的几个值再取平均
            for (int i = 0; i < channelCount; i++) {
                // The bucket maxima and the bucket minima are each bubble-sorted ascending on
                // their own. After this, the values in one slot pair no longer come from the same
                // bucket.
                for (int j = 1; j < previousTopLength; j++) {
                    for (int k = 0; k < previousTopLength - j; k++) {
                        if (mECGTopMinimumValue[i][k * 2] > mECGTopMinimumValue[i][(k + 1) * 2]) {
                            float temporary = mECGTopMinimumValue[i][k * 2];
                            mECGTopMinimumValue[i][k * 2] =
                                    mECGTopMinimumValue[i][(k + 1) * 2];
                            mECGTopMinimumValue[i][(k + 1) * 2] = temporary;
                        }
                        if (mECGTopMinimumValue[i][k * 2 + 1] > mECGTopMinimumValue[i][(k + 1) * 2 + 1]) {
                            float temporaryMinimum =
                                    mECGTopMinimumValue[i][k * 2 + 1];
                            mECGTopMinimumValue[i][k * 2 + 1] = mECGTopMinimumValue[i][
                                    (k + 1) * 2 + 1];
                            mECGTopMinimumValue[i][(k + 1) * 2 + 1] = temporaryMinimum;
                        }
                    }
                }

                float topSum = 0;
                float valleySum = 0;
                // Only the lowest entries are summed, which leaves out the two largest maxima and
                // the two largest minima. This branch needs at least 7 complete buckets, which
                // means more than 4200 samples across the width.
                for (int j = 0; j < (previousTopLength - 2); j++) {
                    topSum += mECGTopMinimumValue[i][j * 2];
                    valleySum += mECGTopMinimumValue[i][j * 2 + 1];
                }

                this.mDynamicRange[i][0] = (float) (topSum / (previousTopLength - 2));
                this.mDynamicRange[i][1] = (float) (valleySum / (previousTopLength - 2));

                //shrink the dynamic range
                if (mDynamicRange[i][0] - mDynamicRange[i][1] > mDynamicRangeMaximum) {
                    this.mDynamicRange[i][0] = mDynamicRange[i][1] + mDynamicRangeMaximum;
                }
                if ((mDynamicRange[i][0] - mDynamicRange[i][1]) < mDynamicRangeMinimum) {
                    //in case of the range is too narrow so that number of the channel wave are included in one height, so keep a minimun range height
                    this.mDynamicRange[i][0] = mDynamicRange[i][1] + mDynamicRangeMinimum;
                }

                if (i < 6) {
                    vAValue += (int) (Math.ceil((mDynamicRange[i][0] - mDynamicRange[i][1]) * SCaleValue));
                } else {
                    vBValue += (int) (Math.ceil((mDynamicRange[i][0] - mDynamicRange[i][1]) * SCaleValue));
                }

            }

            this.gridRows = (int) Math.floor(viewHeight / gridSize);
            // If no pair fits, this default of 300 gives an offset of 300 * 10 / 13 ≈ 230.8
            // points, and the gains stay as they were.
            float exceeedLength = 300f;

            for (int i = 0; i < gainPairs.length; i++) {
                if ((vAValue * this.gains[gainPairs[i][0]] + vBValue * this.gains[gainPairs[i][1]]) <= (int) (Math.floor(viewHeight / gridSize) - (channelCount+1))) {
                    exceeedLength =
                            (int) (Math.floor(viewHeight / gridSize) - (channelCount+1)) - (vAValue * this.gains[gainPairs[i][0]]
                                    + vBValue * this.gains[gainPairs[i][1]]);
                    this.gainIndex[0] = gainPairs[i][0];
                    this.gainIndex[1] = gainPairs[i][1];
                    break;
                }
            }
            this.offsetY = (exceeedLength * this.gridSize) / (channelCount + 1);
            resetOrigin();
            Log.i("ecgview", "--------recalculate x, y location 2");
        }

    }

    private void resetOrigin() {
        // The baseline is the left edge at half the current height, using integer division, so a
        // height of 601 gives 300.
        originX = 0;
        originY = getHeight() / 2;
        anchorX = originX;
    }

    /**
     * 每段数据的最大值和最小值，偶数位为最大值，奇数位为最小值
     */
    private float[] mECGTopMinimumValue[];

    /**
     * 各分道的动态范围，0为上限，1为下限
     */
    private float[][] mDynamicRange = new float[12][2];

    /**
     * 抽取精简心电数据：若区间内各点到首尾连线的最大距离大于1，则在距离最大的点处分成两段分别处理；
     * 否则把区间内部的点都标为空白数据。
     *
     * @param head      开始计算的位置
     * @param rear      结束的位置
     * @param ecgdata2D 心电数据，0维是数据值，1维是横坐标
     */
    private void decimate(int head, int rear, float[][] ecgdata2D) {

        // The first and last samples of the range define a line through (x = fc, y = fa) and (x =
        // fd, y = fb). Every interior point is measured against that line.
        float fa = ecgdata2D[0][head];
        float fb = ecgdata2D[0][rear];
        float fc = ecgdata2D[1][head];
        float fd = ecgdata2D[1][rear];

        // 首尾连线的直线方程系数
        double lhs, arhs, drhs;

        // The coefficients (fa - fb), (fd - fc) and (fc*fb - fd*fa) are divided by the segment
        // length, so the line is in unit-normal form. Putting the first end point (fc, fa) into
        // the equation gives exactly 0.
        double square = Math.sqrt(Math.pow(fb - fa, 2) + Math.pow(fd - fc, 2));
        arhs = (fa - fb) / square;
        drhs = (fd - fc) / square;
        square = Math.sqrt(Math.pow(fa - fb, 2) + Math.pow(fc - fd, 2));

        lhs = (fc * fb - fd * fa) / square;
        // Two adjacent points have no interior point to thin. The caller must pass a rear greater
        // than head, because an empty interior would leave res without a first element.
        if (rear == head + 1) {
            return;
        } else {
            List<Double> res = new ArrayList<Double>();
            for (int i = head + 1; i < rear; i++) {
                // The distance mixes x in points with raw data units in y, and the denominator is
                // 1 because the coefficients are already unit-normal. The threshold of 1 below is
                // measured on this mixed scale.
                double hs = Math.abs(ecgdata2D[1][i] * arhs + ecgdata2D[0][i] * drhs + lhs);
                double h = hs / Math.sqrt(Math.pow(arhs, 2) + Math.pow(drhs, 2));
                res.add(h);
            }

            double max = res.get(0);
            for (int i = 1; i < res.size(); i++) {
                if (res.get(i) > max) {
                    max = res.get(i);
                }
            }

            int bomb = 0;
            if (max > 1) {
                // The split point is the last interior index with the largest distance. Each
                // recursive call still includes that point as an end point, so the point survives.
                for (int i = head + 1; i < rear; i++) { // 找出距离最大的点
                    double FAR = res.get(i - head - 1);
                    if (FAR == max) {
                        bomb = i;
                    }
                }
                decimate(head, bomb, ecgdata2D);
                decimate(bomb, rear, ecgdata2D);
            } else {
                // All interior points within 1 of the chord are set to blank, and drawWave then
                // joins the two kept end points directly.
                for (int i = head + 1; i < rear; i++) {
                    ecgdata2D[0][i] = dataBlank;
                }
            }
        }
    }

    /**
     * 绘制第一道波形，跳过空白数据，遇到空隙标记时断开连线
     *
     * @param canvas 画布
     */
    private void drawWave(Canvas canvas) {
        // The wave uses gainIndex[0], while the label and calibration pulse use gainIndex[1].
        // Every entry of gainPairs sets both to the same value.
        paint.setColor(waveColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        int previousIndex = -1;
        if (guideLines != null) {
            // The last gapLength columns are never drawn, which matches the wrap length used by
            // pushSamples.
            for (int j = 0; j < guideLines[0].length - this.gapLength; j++) {
                if (j == 0) {
                    previousIndex = -1;
                }

                // Incoming data are shorts, so stored values are whole numbers. The two sentinels
                // have fractional parts, so exact equality never mistakes real data for them. A
                // gap marker breaks the line, while a blank column is skipped, so the line keeps
                // joining across it.
                if (guideLines[0][j] == gapMarker) {
                    previousIndex = -1;
                } else if (guideLines[0][j] == dataBlank) {
                    continue;
                } else {
                    // The y position is the baseline minus value times scale times gain times
                    // gridSize. A value of 320 at scale 1/32, gain 0.5 and gridSize 10 is drawn 50
                    // points above the baseline.
                    if (previousIndex != -1) {
                        //need notice that the guideLines[0] value is in unit of ocx, and the guideLines[1] is the x position.
                        canvas.drawLine(guideLines[1][previousIndex], originY
                                        - guideLines[0][previousIndex] * SCaleValue * gains[gainIndex[0]] * this.gridSize,
                                guideLines[1][j], originY
                                        - guideLines[0][j] * SCaleValue * gains[gainIndex[0]] * this.gridSize,
                                paint);
                    }
                    previousIndex = j;
                }

            }
        }
    }


    /**
     * Each pair holds indices into gains for channels 0 to 5 and 6 to 11, tried from gain 2 down
     * to 0.5. Index 3, the gain of 0.1, appears in no pair.
     */
    int[][] gainPairs = {{2, 2}, {1, 1}, {0, 0}};

    /**
     * 新格式的每一帧数据前调用：各帧依次接在已有数据之后，无需另作准备。
     */
    public final void startNewFrame() {
    }
}
