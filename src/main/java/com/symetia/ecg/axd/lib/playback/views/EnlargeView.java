/*
 * Draws one ECG lead as a wide, scrollable, pinch-zoomable strip. setupView folds large DC offsets
 * back toward zero, takes median block extremes, derives vertical centring and zoom limits, sizes
 * the view to the signal's duration and precomputes the vertex array that onDraw paints over a 1
 * mm/5 mm grid with second ticks and translucent red event bands. A two-finger gesture ending in
 * ACTION_CANCEL rescales smallGridWidth within minScale to maxScale times baseGridWidth, reruns
 * the same layout steps and restores the scroll position proportionally through the HScrollView.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnlargeView extends View {
    private Paint paint = new Paint();
    private float viewWidth;
    float viewHeight;
    //定标数值
    float calibrationScale;

    // 1、网格颜色选择区
    protected int labelColor = Color.parseColor("#D3D3D3");
    protected int waveColor = Color.parseColor("#76f112");//心电波形的颜色
    protected int majorGridColor = Color.parseColor("#1b4200");//大网格的颜色
    protected int minorGridColor = Color.parseColor("#092100");//小网格的颜色
    protected int accentColor = Color.parseColor("#5b4200");
    private int axisColor = Color.parseColor("#D3D3D3");
    protected int backgroundColor = Color.BLACK;//黑色，背景色

    //2、网格信息区
    protected float smallGridWidth = 30;//小网格（1mm）的宽度
    private float baseGridWidth = 30;//小网格的初始宽度
    /**
     * Initialised from the default 30; onDraw recomputes it on every pass so it follows zoom.
     */
    protected float largeGridWidth = smallGridWidth * 5;//大网格（5mm）的宽度
    public float[] extraSamples = new float[1];

    // 3、缩放参数列表
    // 3.1 目标缩放倍数
    private float finalScale;
    // 3.2 上下留白的高度
    private float mExtraSpace;
    // 3.3 缩放的上限和下限
    private float maxScale;
    private float minScale;
    private float[] scaleSteps = { 2f, 1f, 0.5f };//定标的尺度
    // 5、信号数据全局变量
    private float amplitudeUnit = 1 / 32f;

    //存放12个导联的标签
    String[] leadNames = { "I", "II", "III", "avr", "avl", "avf", "v1", "v2", "v3", "v4", "v5", "v6" };
    //当前显示的导联下标
    int lineIndex = -1;

    //5.1 信号数据
    /**
     * 处理后的信号数据，原始信号处理后赋值给它。
     */
    short[] signalData;
    //5.2 每段采样点最大值和最小值的中位数
    float maxData, minData;

    //6、数据信号点的参数
    private int maxSampleCount = 130000;

    /**
     * x,y pairs for Canvas.drawLines, four floats per segment; buildWaveLines reallocates and
     * refills it whenever spacing, grid width or baseline change.
     */
    private float[] lineVertices = new float[maxSampleCount];//存放连线的数组，每个点需要x和y来确认

    private int samplesPerBlock = 8;
    private float sampleRate = 500;//采样率
    float paperSpeed = 25;//纸速

    private Handler redrawHandler = new EnlargeViewHandler(this);

    // 7、网格开始的参数x坐标  网格的基线
    private float originOffset;   // 7.1 横坐标基点，整个view的横坐标基点
    /**
     * Screen y of sample value 0, placed by resetOffsets so that maxData sits mExtraSpace px below
     * the top.
     */
    private float baseY;          // 7.2 纵坐标基点（心电信号Y值0）
    private float xCursor;        // 7.3 模拟信号 横坐标游标，绘制波形点时，需要该游标

    private HScrollView scrollView;

    /**
     * Finger spacing recorded at ACTION_POINTER_DOWN; divisor of the zoom ratio at ACTION_CANCEL.
     */
    double pointerDistance;
    double newPointerDistance;
    private float lastScrollRatio;
    /**
     * 每个采样点之间的距离
     */
    private float sampleSpacing = smallGridWidth / 10;

    private static final String TAG = "EnlargeView";

    private View parentView;
    RulerView rulerView;

    public EnlargeView(Context context) {
        super(context);
    }

    public EnlargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // Both sizes read 0 here because no measure pass has run yet; onSizeChanged supplies the
        // real size later.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        Log.i("lyj", "------------measure" + viewWidth + ", height:" + viewHeight);
    }

    public EnlargeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(backgroundColor);

        // 绘制小网格
        paint.setColor(minorGridColor);
        //画笔的宽度，视像素点而定
        paint.setStrokeWidth(2);
        // One vertical minor line every smallGridWidth px, starting at x 0; e.g. a 900 px width at
        // 30 px gives floor(30) and, through the <=, 31 lines.
        for (int i = 0; i <= Math.floor(getMeasuredWidth() / smallGridWidth); i++) {
            canvas.drawLine(smallGridWidth * i, 0, smallGridWidth * i, getMeasuredHeight(), paint);
        }
        for (int i = 0; i <= Math.floor(getMeasuredHeight() / smallGridWidth); i++) {
            canvas.drawLine(0, smallGridWidth * i, getMeasuredWidth(), smallGridWidth * i, paint);
        }
        // Pinch zoom changes smallGridWidth, so the major spacing is re-derived here rather than
        // trusted from the field initialiser.
        largeGridWidth = smallGridWidth * 5;
        // 绘制大网格
        paint.setColor(majorGridColor);
        paint.setStrokeWidth(2);
        for (int i = 0; i <= Math.floor(getMeasuredWidth() / largeGridWidth); i++) {
            canvas.drawLine(largeGridWidth * i, 0,largeGridWidth * i, getMeasuredHeight(),paint);
        }
        for (int i = 0; i <= Math.floor(getMeasuredHeight() / largeGridWidth); i++) {
            canvas.drawLine(0, largeGridWidth * i, getMeasuredWidth(), largeGridWidth * i, paint);
        }
        paint.setColor(Color.parseColor("#1baa00"));
        //指定字体大小
        paint.setTextSize(smallGridWidth * 42 / baseGridWidth);
        paint.setTextAlign(Paint.Align.LEFT);

        //顶部横线
        canvas.drawLine(0,0,getMeasuredWidth(),0,paint);

        // One second spans paperSpeed small squares (mm); e.g. 25 mm/s at 30 px per square is 750
        // px.
        float secondsWidth = smallGridWidth * paperSpeed;//一秒的宽度
        float y1 = smallGridWidth*3;
        float x2 = smallGridWidth*2;//时间刻度线的长度
        float y2 = smallGridWidth/2;//文字的宽度偏移，因为文字从左向右画，所以文字往后移动半个格子，与线对齐
        // Truncated count; the <= loop also labels second 0, so a 1600 px view at 750 px/s shows
        // 0, 1 and 2, while a view narrower than one second gets no ticks at all.
        int count = (int) (getMeasuredWidth()/secondsWidth);//视图宽度内有几秒，就画几条时间刻度线
        if(count>0){
            for(int i = 0;i<= count;i++){
                paint.setColor(Color.WHITE);
                canvas.drawText(i+"秒", i*secondsWidth+ y2,y1,paint);
                paint.setColor(Color.parseColor("#1baa00"));
                canvas.drawLine(i*secondsWidth,0,i*secondsWidth,x2,paint);
            }
        }

        // 6.4 绘制信号数据模拟曲线
        paint.setTextSize(24);
        paint.setColor(waveColor);
        //画笔的宽度，视像素点而定
        paint.setStrokeWidth(2);
        // Segments are drawn independently; buildWaveLines stores each interior point twice so
        // consecutive segments join into one continuous trace.
        canvas.drawLines(this.lineVertices, paint);

        // Drawn after the trace so the translucent bands lie on top of it.
        drawEventMarks(canvas);
    }

    /**
     * Call only after layout: centring and zoom limits read getMeasuredHeight and setViewWidth
     * needs non-null layout params. data must be non-empty and is modified in place. displaySpeed
     * is stored as sampleRate and displaySpeedInitial as paperSpeed. The steps run in dependency
     * order: extremes before centring and limits, centring before resetOffsets sets baseY, spacing
     * and baseY before buildWaveLines.
     */
    public final void setupView(int linesElectronicIndex, View parent, int rulerId, int horizontalScrollViewId, short [] data, List<Integer> eventMarkers,
            float initialGridSize, float displaySpeed, float calibrationMv, float signalGain, float displaySpeedInitial)
    {
        amplitudeUnit=signalGain;
        paperSpeed =displaySpeedInitial;

        logLongMessage("before ignore300mvDCVoltage: " + Arrays.toString(data));
        //定标数值
        calibrationScale =calibrationMv;
        Log.e("Enlarge-calibration-->",String.valueOf(calibrationScale));
        Log.e("smallGriWidth", "smallGriWidth--" + initialGridSize);
        this.parentView=parent;
        rulerView=(RulerView) parent.findViewById(rulerId);
        scrollView=(HScrollView) parent.findViewById(horizontalScrollViewId);
        // 1.1 导联
        lineIndex = linesElectronicIndex;
        // 1.2 信号数据预处理，让波形稍低一些
        signalData = ignore300mvDCVoltage(data);

        this.baseGridWidth = initialGridSize;
        smallGridWidth=initialGridSize;

        sampleRate=displaySpeed;
        //获取信号的最大值和最小值
        computeExtremes(this.signalData);
        //mFinalScale 获取目标缩放倍数
        getTargetScale();
        //mExtraSpace 获取上下留白的高度
        getExtraSpace();
        // maxScale、minScale  获取两条边界缩放倍数
        getMaxEnlargeScaleAndMinNarrowScale();
        // 更新每个采样点之间的距离
        updateSampleSpacing();
        // 动态更改当前视图的宽度
        setViewWidth((int) Math.ceil((float) (signalData.length - 1) * paperSpeed / sampleRate * baseGridWidth));
        // 确定网格起点坐标
        resetOffsets();
        //存储划线的数组
        buildWaveLines(this.signalData);
        // The markers are copied into this view's own list, so later changes to the caller's list
        // don't move the red bands.
        lPIndexArrayList.clear();
        lPIndexArrayList.addAll(eventMarkers);
        //重新绘制控件
        this.invalidate();
    }

    // 去掉较大的直流电压偏移：超过300mv的减去300mv，100mv到300mv之间的减去100mv，负向同理
    private short[] ignore300mvDCVoltage(short[] data){
        // With the default 1/32, mv is 1/320, so 320 raw counts make 1 mV; e.g. a sample of 32000
        // (100 mV) drops by 32000 to 0.
        float mv= amplitudeUnit /10;//与data[i]相乘得到单位为mv的数据
        for (int i=0;i<data.length;i++) {
            if ((float)data[i] * mv> (float)292.97) {
                // Values above 310 mV are first clamped to 310 mV so that at most 10 mV remains
                // after the 300 mV subtraction.
                if ((float)data[i] * mv> (float)310) {
                    data[i] = (short) (310 / mv);
                }
                data[i] = (short)(data[i] - (short)(300 / mv));//-300mv
            } else if ((float)data[i] * mv> (float)97.65 && ((float)data[i] * mv < (float)292.97)){
                data[i] = (short)(data[i] - (short)(100 / mv));//-100mv
            }

            // Tests the value already adjusted above; a positive value that was lowered ends no
            // lower than about −7 mV, so it cannot also fall into these negative branches in the
            // same pass.
            if ((float)data[i] * mv < (float)-292.97) {
                if ((float)data[i] * mv < (float)-310)//屏蔽比较大的颤波
                {
                    data[i] = (short) (-310 / mv);
                }
                data[i] = (short) (data[i] + (short) (300 / mv)); // +300mv
            } else if ((float)data[i] * mv> (float)-292.97 && ((float)data[i] * mv < (float)-97.65)) {
                data[i] = (short)(data[i] + (short)(100 / mv)); // +100mv
            }
        }
        logLongMessage("after ignore300mvDCVoltage: " + Arrays.toString(data));
        return data;
    }

    // 按4000个字符一段输出长日志
    private static void logLongMessage(String message) {
        // Long messages go out in 4000-character pieces; e.g. 9000 characters log as 4000, 4000
        // and 1000.
        if (message.length() > 4000) {
            int end;
            for (int start = 0; start < message.length(); start = end) {
                end = start + 4000;
                if (end < message.length()) {
                    Log.d(TAG, "" + message.substring(start, end));
                } else {
                    Log.d(TAG, "" + message.substring(start, message.length()));
                }
            }
            return;
        }
        Log.d(TAG, "" + message);
    }

    // 每500个点为一段，取各段最大值的中位数和最小值的中位数
    private void computeExtremes(short[] signal)
    {
        // Block length in samples. Only complete blocks get a slot, so each array holds length /
        // 500 entries, or one entry for a signal shorter than a block.
        int ZERO=500;
        int blockIndex=0;
        short[]maxA=new short[Math.max(1, signal.length/ZERO)] ;
        short[]minA=new short[Math.max(1, signal.length/ZERO)] ;
        // signal must be non-empty; the first block starts from sample 0.
        short max=signal[0];
        short min=signal[0];
        for (int i = 1; i < signal.length; i++) {
            // At each 500-sample boundary the finished block's extremes are stored and the next
            // block starts from sample i; e.g. 1200 samples fill slot 0 with samples 0..499 and
            // slot 1 with 500..999.
            if(i % ZERO ==0){
                maxA[blockIndex]=max;
                minA[blockIndex]=min;
                blockIndex++;
                min=max=signal[i];
            }
            if (signal[i] > max)
            {
                max = signal[i];
            }
            if (signal[i] < min)
            {
                min = signal[i];
            }
        }
        // The last block is stored only while a slot is left, so a trailing partial block is
        // dropped unless it is the only block; with 1200 samples, 1000..1199 are ignored, while
        // 400 samples still fill the single slot.
        if (blockIndex < maxA.length) {
            maxA[blockIndex]=max;
            minA[blockIndex]=min;
        }
        // Sorted so getMedian can take the middle entries; a median ignores a few spiky blocks
        // that would dominate a global max or min.
        Arrays.sort(maxA);
        Arrays.sort(minA);
        maxData=getMedian(maxA);
        minData=getMedian(minA);
    }

    /**
     * Expects a sorted array; an even length averages the two middle values, e.g. {2, 4, 7, 9}
     * gives 5.5.
     */
    private static float getMedian(short [] num){
        float median=0;
        if(num.length==1){
            return num[0];
        }
        int cur=num.length/2;
        if(num.length%2==0){
            median=((float)num[cur-1]+(float)num[cur])/2;
        }else{
            median=(float)num[cur];
        }
        return median;
    }

    /**
     * 获取目标缩放倍率，取定标的值
     */
    private void getTargetScale() {
        finalScale =calibrationScale;
    }

    /**
     * Pixels per sample = paperSpeed squares/s × smallGridWidth px ÷ sampleRate samples/s, e.g. 25
     * × 30 / 500 = 1.5 px.
     */
    private void updateSampleSpacing() {
        // 更新采样点之间的距离
        sampleSpacing =paperSpeed* smallGridWidth/sampleRate;
    }

    /**
     * 每次改变了点间距，都需要重新确定波形线数组
     * 每次挨个点位计算x坐标和y坐标
     */
    private void buildWaveLines(short[] signal) {
        // 从0号点开始画波形
        xCursor = 0;
        //确定每次长度需要多少
        if(signal.length==1){
            this.lineVertices = new float[(2)];
        }else{
            this.lineVertices = new float[(signal.length - 2) * 4 + 4];
        }
        int j=0;
        // The loop writes 2 floats for the first and last sample and 4 for each interior one,
        // 4(N−1) in all; e.g. 3 samples fill 8 floats, two segments, and a single sample fills
        // only 2.
        this.lineVertices = new float[(signal.length << 2) + 4];
        for (int i = 0; i < signal.length; i++)
        {
            if (i == 0)
            {
                lineVertices[j] = xCursor;
                // y grows downward, so larger samples appear higher: the height above baseY is
                // sample × amplitudeUnit squares × smallGridWidth px × finalScale.
                lineVertices[j+1] = baseY - ( signal[i]) * amplitudeUnit * smallGridWidth * finalScale;
                j+=2;
            }
            //中间的点，同一个点存两次，作为前一条线的终点和下一条线的起点
            else if (i != signal.length-1)
            {
                lineVertices[j] = xCursor;
                lineVertices[j + 1] = baseY - (signal[i]) * amplitudeUnit * smallGridWidth * this.finalScale;
                lineVertices[j + 2] = xCursor;
                lineVertices[j + 3] = baseY - (signal[i]) * amplitudeUnit * smallGridWidth * finalScale;
                j+=4;
            }
            //最后一个点单独计算
            else
            {
                lineVertices[j] = xCursor;
                lineVertices[j + 1] = baseY - (signal[i]) * amplitudeUnit * smallGridWidth * this.finalScale;
                j+= 2;
            }
            // The last sample lands at (N−1) × sampleSpacing, which equals the width setViewWidth
            // gave the view.
            xCursor += sampleSpacing;
        }
    }

    /**
     * 获取上下留白的高度，让信号在视图高度内居中显示
     */
    private float getExtraSpace() {
        // Half the height left after the median peak-to-peak span; e.g. height 600 and a 400 px
        // span leave 100 px above and below. When the span is taller than the view the result is
        // negative and baseY moves up with it.
        mExtraSpace = (getMeasuredHeight() - finalScale * (maxData - minData) * smallGridWidth * amplitudeUnit) / 2.0f;
        return mExtraSpace;
    }

    /**
     * 获取缩放的上限和下限
     */
    private void getMaxEnlargeScaleAndMinNarrowScale() {
        // Ten small squares is the height of the calibration pulse, the same height RulerView
        // draws.
        float dataHeight = baseGridWidth * 10.0f* finalScale;
        float dataMaxMinHeight= (maxData - minData) * amplitudeUnit * finalScale*baseGridWidth;
        // 放大上限：定标高度与数据高度中较大者正好占满视图高度
        if(dataHeight>dataMaxMinHeight){
            // Ratio by which baseGridWidth may grow before the taller of the two heights fills the
            // view; e.g. height 600, base 30, finalScale 1 and a data span under 300 px give 600 /
            // 300 = 2. It is computed only here, not again on zoom.
            maxScale = getMeasuredHeight() / dataHeight;
        }else{
            maxScale = getMeasuredHeight() / dataMaxMinHeight;
        }
        Log.i("lyj","max scale:"+maxScale+", height:"+getMeasuredHeight()+", calibrationHeight:"+dataHeight+", maxMinDataHeight:"+dataMaxMinHeight+",finalScale:"+finalScale+",mExtraSpace:"+mExtraSpace+",mMaxData:"+maxData+",mMinData:"+minData);
        // Fixed lower limit: the grid never shrinks below half its base width.
        minScale = 0.5f;
    }

    private void resetOffsets() {
        // 1、更新原点横坐标 初始化是0
        originOffset = 0;
        // 2、更新y方向基点
        baseY = mExtraSpace + (maxData) * amplitudeUnit * smallGridWidth * finalScale;
        // 3、更新游标
        xCursor = 0;
    }

    private void setViewWidth(int width){
        viewWidth =width;
        // Layout params are null until the view has been given them by a parent, so the view must
        // already sit in a layout. Setting them requests a new layout, after which onSizeChanged
        // updates viewWidth again.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        Log.i("lyj","--------lyj cal current width"+width);
        setLayoutParams(layoutParams);
    }

    // 根据 extraSamples 生成连线数组
    private void getLinesArrayFromDataSource() {
        // 1、纵坐标
        float scaleValue = finalScale;
        float y = baseY;
        // 2、横坐标
        float x = xCursor;
        float sampleDuration = (paperSpeed * smallGridWidth * samplesPerBlock / sampleRate);
        int i = 0; int j = 0;
        for (i = 0; i < extraSamples.length - 1; i++) {
            j = i << 2;
            lineVertices[j] = x;
            lineVertices[j + 1] = y - extraSamples[i] * amplitudeUnit * smallGridWidth * scaleValue;
            x += sampleDuration;
            lineVertices[j + 2] = x;
            lineVertices[j + 3] = y - extraSamples[i+1]* amplitudeUnit * smallGridWidth * scaleValue;
        }
    }

    // 获取施加红线标记的集合
    private List<Integer> lPIndexArrayList = new ArrayList<>();

    private void drawEventMarks(Canvas canvas) {

        // #88ff0000 is half-transparent red, so the trace stays visible through the bands.
        paint.setColor(Color.parseColor("#88ff0000"));
        for (int i = 0; i< lPIndexArrayList.size(); i++) {
            // Each marker is shifted left by 4, i.e. multiplied by 16, to give a sample position,
            // and the band spans 15 sample spacings; e.g. marker 10 at 1.5 px spacing covers x 240
            // to 262.5.
            canvas.drawRect(sampleSpacing * (lPIndexArrayList.get(i) << 4), 0, sampleSpacing * (lPIndexArrayList.get(i) << 4) + 15 * sampleSpacing, getMeasuredHeight(), paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps viewWidth in step with the real width, since onTouchEvent divides the scroll
        // offset by it.
        this.viewWidth = w;
        this.viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //两指缩放：按下第二个点时记录两指距离，取消事件时根据新距离与原距离之比缩放网格宽度
        int action = event.getActionMasked();
        // Zoom is applied only at ACTION_CANCEL with two pointers; DOWN, MOVE and UP only log, so
        // nothing rescales while the fingers move.
        switch (action) {
            // 屏幕下只有一个点，首次点击触发
            case MotionEvent.ACTION_DOWN:
                Log.i("lyj", "-----lyj down,"+ MotionEvent.ACTION_DOWN);
                break;
            // 已有按下的点的基础上，再有新的点按下，触发
            case MotionEvent.ACTION_POINTER_DOWN:
                // Distance between the first two pointers, kept as the zoom baseline; any further
                // pointers are ignored.
                pointerDistance = Math.sqrt(
                        Math.pow(Math.abs(event.getX(0)-event.getX(1)),2)
                                +
                                Math.pow(Math.abs(event.getY(0)-event.getY(1)),2        )

                                );
                    Log.i("lyj","-----lyj pointer_down:"+ MotionEvent.ACTION_POINTER_DOWN +
                            ", x1:"+ event.getX(0) + ", y1:" + event.getY(0) + ", x2:"+ event.getX(1) + ", y:" + event.getY(1) +", distance:"+ pointerDistance);
                break;
            // 已有按下的点的基础上，有按下的点移动，触发
            case MotionEvent.ACTION_MOVE:
                Log.i("lyj", "-----lyj move, "+ MotionEvent.ACTION_MOVE);
                break;
            // 已有的按下的最后一个点弹起，触发
            case MotionEvent.ACTION_UP:
                Log.i("lyj","-----lyj up, "+ MotionEvent.ACTION_UP);
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.i("lyj","-----lyj cancel");
                // Exactly two pointers are required; with any other count the cancel changes
                // nothing.
                if (event.getPointerCount() == 2) {
                    int[] xy = scrollView.getXY();
                    // Scroll position as a fraction of the old width, e.g. x 1500 of 7500 px is
                    // 0.2, reused after the resize to keep the same part of the trace in view.
                    float scale = ((float)xy[0]/(float)viewWidth);//当前滚动位置占视图宽度的比例
                    Log.i("lyj", "---------scale test, x:"+xy[0]+", mWidth:"+viewWidth + ", scale:" + scale);
                    newPointerDistance= Math.sqrt(
                            Math.pow(Math.abs(event.getX(0)-event.getX(1)),2)
                                    +
                                    Math.pow(Math.abs(event.getY(0)-event.getY(1)),2)
                    );
                    double distanceScale=newPointerDistance/pointerDistance;
                    //增加一个适当的变化率，能让缩放更舒适
                    if(distanceScale>1){
                        distanceScale= distanceScale*1.2d;
                    }else if(distanceScale<1){
                        distanceScale= distanceScale/1.2d;
                    }
                    Log.i("lyj","-----ly_j cancel:"+ MotionEvent.ACTION_CANCEL +
                            ", x1:"+ event.getX(0) + ", y1:" + event.getY(0) + ", x2:"+ event.getX(1) + ", y:" + event.getY(1) +
                            ", distance:"+ newPointerDistance + ", scale:"+ distanceScale+ ", pointer count:"+event.getPointerCount());

                    //只更改网格宽度和点间距，然后重新绘画
                    smallGridWidth=(float) (smallGridWidth*distanceScale);
                    // Clamps the grid to minScale..maxScale times baseGridWidth; e.g. base 30 and
                    // maxScale 2 cap it at 60 px, with a floor of 15 px.
                    if(smallGridWidth>baseGridWidth*maxScale){
                        smallGridWidth=baseGridWidth*maxScale;
                    }
                    if(smallGridWidth<baseGridWidth* minScale){
                        smallGridWidth=baseGridWidth* minScale;
                    }

                    Log.i("lyj","---------mSgridWidth:"+ smallGridWidth);
                    // Reruns the setupView layout steps in the same order, but the width now uses
                    // the zoomed smallGridWidth instead of baseGridWidth.
                    getExtraSpace();
                    // 1、更新采样点之间的距离
                    updateSampleSpacing();
                    // 2、更新画布宽度
                    setViewWidth((int)Math.ceil(((float)(signalData.length-1) * paperSpeed / sampleRate * smallGridWidth)));
                    // 3、更新网格起点坐标
                    resetOffsets();
                    // 4、重新生成连线数组
                    buildWaveLines(this.signalData);
                    redrawHandler.sendEmptyMessage(0);
                    this.invalidate();

                    //按原比例恢复滚动位置
                    lastScrollRatio=scale;
                    // viewWidth already holds the width just set, so the old fraction maps onto
                    // the new width; e.g. 0.2 of 13500 px scrolls to 2700.
                    scrollView.scrollTo((int) (viewWidth *scale),0);
                    Log.i("lyj", "---------scale test, mWidth:"+viewWidth + ", scale:" + scale+", current x:"+scale* viewWidth);

                }
                break;

            case 255:
                Log.i("lyj", "-----lyj mask, " + event.getActionMasked());
                break;

            // 6 is MotionEvent.ACTION_POINTER_UP; it is only logged.
            case 6:
                Log.i("lyj", "----lyj pointer_up, " + event.getActionMasked());
                break;
            default:
                Log.i("lyj", "---lyj other action, " + event.getActionMasked());
        }

        // Returning true consumes every event, so this view keeps receiving the rest of each
        // gesture.
        return true;
    }
}
