/*
 * Draws one line of text centered in the view, where the text is a value decoded from measurement
 * bytes. setParamType stores the parameter index and registers the view as a listener with either
 * the live measurement manager or the record-replay manager. Callbacks from that manager store a
 * byte array in mOneData. setText formats it with MeasurementTools and posts a refresh message, so
 * the layout and redraw run on the handler's looper rather than on the caller's thread. Detaching
 * unregisters from both managers, and a device medical status of 1 swaps the text for the "-.-"
 * placeholder.
 */
package com.velnovel.singular.mobile.gci.measurement;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velnovel.singular.mobile.dci.R;
import com.velnovel.singular.mobile.dci.device.DeviceStatus;
import com.velnovel.singular.mobile.dci.measurement.IMeasurementListener;
import com.velnovel.singular.mobile.dci.measurement.IRecordReplayListener;
import com.velnovel.singular.mobile.dci.measurement.MeasurementDataManager;
import com.velnovel.singular.mobile.dci.measurement.MeasurementTools;
import com.velnovel.singular.mobile.dci.measurement.RecordReplayManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * A View displays text.
 *
 */

public final class ParamValueView extends View implements IMeasurementListener, IRecordReplayListener {

    private String TAG = "ParamValueView";
    private MeasurementDataManager mMeasurementManager;
    private RecordReplayManager mRecordReplayManager;

    /**
     * Message code that MyHandler answers with requestLayout plus invalidate; setText and
     * setTextSize both post it.
     */
    private static final int REFRESH_PARAM_VALUE = 1001;
    private String mText; // 文本
    private int mTextColor; // 文本颜色
    private float mTextSize; // 文本大小
    private boolean mTextBold;  // 粗体

    private Rect mBound;//mText的边界
    private Paint mPaint;

    /**
     * Starts empty and is reset to an empty array, never null, whenever the source gives no data
     * or too little.
     */
    private byte[] mOneData = new byte[0];
    /**
     * Stays -1 until setParamType runs; setText turns any value outside 0..29 and other than 32,
     * including -1, into "-.-".
     */
    private int mParameterType = -1;

    public ParamValueView(Context context) {
        this(context, null);
    }

    public ParamValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParamValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /**
         * 获得我们所定义的自定义样式属性
         */
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ParamValueView, defStyleAttr, 0);
        // getString yields null when the attribute is absent, so it falls back to an empty string
        // to keep the later length() calls from throwing.
        mText = a.getString(R.styleable.ParamValueView_text);
        if (mText == null) {
            mText = "";
        }
        mTextColor = a.getColor(R.styleable.ParamValueView_textColor, Color.BLACK);
        mTextSize = a.getDimension(R.styleable.ParamValueView_textSize, getResources().getDimension(R.dimen.param_detail_text_size));
        mTextBold = a.getBoolean(R.styleable.ParamValueView_textBold, false);

        // 获得绘制文本的宽和高
        mPaint = new Paint();
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
        mBound = new Rect();
        mPaint.setAntiAlias(true);
        mPaint.setFakeBoldText(mTextBold);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.getTextBounds(mText, 0, mText.length(), mBound);

        // The TypedArray is recycled only after every attribute has been read; reading from it
        // after this point is not allowed.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float w= mPaint.measureText(mText);
        // Centers horizontally and ignores padding: a width of 200 and a text width of 60 give x =
        // 100 - 30 = 70.
        float x = getWidth() / 2 - w/2f;

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Places the baseline so the ascent-to-descent box is centered vertically: with height
        // 100, ascent -30 and descent 10, y = 50 - 10 + 20 = 60, so the glyphs span 30 to 70.
        float y = getHeight() / 2 - fm.descent + (fm.descent - fm.ascent) / 2;

        canvas.drawText(mText, x, y, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;
        // 宽
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            mPaint.setTextSize(mTextSize);
            mPaint.getTextBounds(mText, 0, mText.length(), mBound);
            float textWidth = mPaint.measureText(mText);
            width = (int) (getPaddingLeft() + textWidth + getPaddingRight());
        }
        // 高
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            mPaint.setTextSize(mTextSize);
            mPaint.getTextBounds(mText, 0, mText.length(), mBound);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Uses top and bottom rather than ascent and descent, so the height also leaves room
            // for glyphs that extend past the usual ascent and descent.
            float textHeight = Math.abs(fm.bottom - fm.top);
            height = (int) (getPaddingTop() + textHeight + getPaddingBottom());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both managers are still null if setParamType was never called, hence the checks.
        if (mMeasurementManager != null) {
            mMeasurementManager.unregMeasurementListener(this);
        }
        if (mRecordReplayManager != null) {
            mRecordReplayManager.unregRecordReplayListener(this);
        }
        super.onDetachedFromWindow();
    }

    public void setParamType(Context context, int paramType) {
        setParamType(context, paramType, 10001); // 默认标识实时模式
    }

    /**
     * Both singletons are fetched even though only one gets this listener, so that
     * onDetachedFromWindow can unregister from both. A reportMode of 10001 selects live data, and
     * any other value selects replay. In a paused replay the current sample is loaded at once,
     * using the wave progress divided by 64 as the index (progress 640 gives index 10), so a
     * paused view is not left blank.
     */
    public void setParamType(Context context, int paramType, int reportMode) {
        mParameterType = paramType;
        mMeasurementManager = MeasurementDataManager.getInstance(context);
        mRecordReplayManager = RecordReplayManager.getInstance(context);
        if (reportMode == 10001) {
            mMeasurementManager.regMeasurementListener(this);
        } else {
            mRecordReplayManager.regRecordReplayListener(this);
            if (mRecordReplayManager.isPause) { // 暂停状态下初始化显示
                int dataIndex = mRecordReplayManager.getWaveCurrentProgress() / 64;
                byte[] data = mRecordReplayManager.getOneRawData(dataIndex);
                if (data == null) {
                    mOneData = new byte[0];
                } else {
                    mOneData = data;
                }
                setText();
            }
        }
    }

    /**
     * A color change does not alter the view's size, so a redraw is enough and no relayout is
     * requested.
     */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mPaint.setColor(mTextColor);
        mPaint.getTextBounds(mText, 0, mText.length(), mBound);
        invalidate();
    }

    /**
     * A new size changes the measured dimensions, so this goes through the handler, which requests
     * layout as well as a redraw.
     */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
        mPaint.setTextSize(mTextSize);
        mPaint.getTextBounds(mText, 0, mText.length(), mBound);
        mHandler.sendEmptyMessage(REFRESH_PARAM_VALUE);
    }

    /**
     * Rebuilds mText from mOneData: type 32 joins values 2 and 3 as "a/b", and types 0..29 pass
     * their own index.
     */
    private void setText() {
        if (mParameterType == 32) { // 组合显示两个参数值
            mText = MeasurementTools.getValueString(mOneData, 2);
            mText += "/";
            mText += MeasurementTools.getValueString(mOneData, 3);
        } else if (0 <= mParameterType && 29 >= mParameterType) {
            mText = MeasurementTools.getValueString(mOneData, mParameterType);
        } else {
            mText = "-.-";
        }

        Log.i(TAG, "mParameterType: " + mParameterType + " mText: " + mText);
        mPaint.getTextBounds(mText, 0, mText.length(), mBound);
        mHandler.sendEmptyMessage(REFRESH_PARAM_VALUE);
    }

    /**
     * Unlike setText, this requests layout and a redraw directly instead of going through the
     * handler.
     */
    private void setInvalidText() {
        mText = "-.-";
        mPaint.getTextBounds(mText, 0, mText.length(), mBound);
        requestLayout();
        postInvalidate();
    }

    @Override
    public void onMeasurementResultsAvailable(int type) {
        byte[] rawData = mMeasurementManager.getOneRawData();
        // A live frame needs at least 954 bytes because the slice taken is bytes 570 up to 570 +
        // 384 = 954; shorter frames clear the data.
        if ((null == rawData) || (rawData.length < 954)) { // 非法数据
            mOneData = new byte[0];
        } else {
            mOneData = Arrays.copyOfRange(rawData, 570, 570+384);
        }
        setText();
    }

    @Override
    public void onWaveProgressChanged(int progress) {
    }

    @Override
    public void onParamProgressChanged(int progress) {
        // Replay frames are used whole, without the 570-byte offset, and progress is passed
        // straight through as the frame index, unlike the /64 in setParamType.
        byte[] rawData = mRecordReplayManager.getOneRawData(progress);
        if (rawData == null) {
            mOneData = new byte[0];
        } else {
            mOneData = rawData;
        }
        setText();
    }

    @Override
    public void onRecordReplayStart() {
    }

    @Override
    public void onRecordReplayPause() {
    }

    @Override
    public void onRecordReplayStop() {
    }

    @Override
    public void onMeasurementFinished() {
    }

    @Override
    public void onMeasurementInterrupted(int type) {
    }

    @Override
    public void onConnectionStatusChanged(int status) {
    }

    @Override
    public void onDeviceStatusChanged(DeviceStatus status) {
        // Only status 1 changes the display; every other status keeps the last value.
        int medicalStatus = status.getMedicalStatus();
        if (medicalStatus == 1) {
            setInvalidText();
        }
    }

    /**
     * Holds the view weakly so queued messages do not keep a detached view alive. Removing pending
     * REFRESH_PARAM_VALUE messages after handling one merges a burst of updates into a single
     * layout pass.
     */
    private static class MyHandler extends Handler {
        WeakReference<ParamValueView> mView;

        MyHandler(ParamValueView view) {
            mView = new WeakReference<> (view);
        }

        @Override
        public void handleMessage(Message msg) {
            ParamValueView v = mView.get();
            if (v == null) {
                return;
            }
            switch (msg.what) {
                case REFRESH_PARAM_VALUE:
                    v.requestLayout();
                    v.invalidate();
                    this.removeMessages(REFRESH_PARAM_VALUE);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to the
     * looper of the thread that builds the view.
     */
    private MyHandler mHandler = new MyHandler(this);

}
