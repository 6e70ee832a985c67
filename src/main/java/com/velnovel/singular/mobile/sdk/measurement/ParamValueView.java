/*
 * Draws one parameter's formatted value as centred text and measures itself to fit that text
 * unless its size is exact. After setParamType it listens to the live manager when replayId is
 * 10001, and to the replay manager otherwise. Each data or progress callback replaces rawData with
 * the parameter bytes, and updateText formats them for paramType. Then ValueRefresher posts one
 * relayout and redraw. A device medical status of 1 shows "-.-", and detaching unregisters from
 * both managers.
 */
package com.velnovel.singular.mobile.sdk.measurement;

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

import com.velnovel.singular.mobile.sdk.R;
import com.velnovel.singular.mobile.sdk.device.DeviceStatus;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import unnamed.MeasurementManager;
import unnamed.ParamUtils;
import unnamed.RecordReplayManager;

public final class ParamValueView extends View implements IMeasurementListener, IRecordReplayListener {


    private String TAG = "ParamValueView";
    private Paint paint;
    private MeasurementManager dataManager;
    private RecordReplayManager replayManager;
    /**
     * Starts empty and becomes empty again whenever a source returns no usable bytes.
     */
    private byte[] rawData = new byte[0];
    private String text;
    private int textColor;
    private float textSize;
    private Rect textBounds;
    private boolean textBold;
    /**
     * Stays -1 until setParamType; a value outside 0 to 29 that is not 32 makes updateText show
     * "-.-".
     */
    private int paramType = -1;
    private ValueRefresher valueRefresher = new ValueRefresher(this);

    public ParamValueView(Context context) {
        this(context, null);
    }

    public ParamValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParamValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The text, color, size and bold values come from the view's attributes; a missing text
        // falls back to an empty string, and a missing size falls back to param_detail_text_size.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ParamValueView, defStyleAttr, 0);
        text = a.getString(R.styleable.ParamValueView_text);
        if (text == null) {
            text = "";
        }
        textColor = a.getColor(R.styleable.ParamValueView_textColor, Color.BLACK);
        textSize = a.getDimension(R.styleable.ParamValueView_textSize, getResources().getDimension(R.dimen.param_detail_text_size));
        textBold = a.getBoolean(R.styleable.ParamValueView_textBold, false);

        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        textBounds = new Rect();
        paint.setAntiAlias(true);
        paint.setFakeBoldText(textBold);
        paint.setStyle(Paint.Style.FILL);
        // The text attribute is optional; an empty text is used when it is not given.
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = paint.measureText(text);
        // The x offset centres the text width, using integer halving of the view width; for
        // example, a width of 101 gives 50.
        float x = getWidth() / 2 - textWidth / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline sits (−ascent − descent)/2 below the centre. For example, with ascent −30
        // and descent 8 it is 11 px below, so the glyph box spans from centre − 19 to centre + 19.
        float y = getHeight() / 2 - fm.descent + (fm.descent - fm.ascent) / 2;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int resultWidth = widthSize;
        int resultHeight = heightSize;
        // Both AT_MOST and UNSPECIFIED fall to the default branch and size the view to the text
        // width plus horizontal padding.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                resultWidth = widthSize;
                break;
            default:
                paint.setTextSize(textSize);
                paint.getTextBounds(text, 0, text.length(), textBounds);
                float textWidth = paint.measureText(text);
                resultWidth = (int) (getPaddingLeft() + textWidth + getPaddingRight());
                break;
        }
        // 设置控件高度
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                resultHeight = heightSize;
                break;
            default:
                paint.setTextSize(textSize);
                paint.getTextBounds(text, 0, text.length(), textBounds);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // The height comes from the font's full top-to-bottom extent, not from the glyphs
                // of this text, so it stays the same as the digits change.
                float textHeight = Math.abs(fm.bottom - fm.top);
                resultHeight = (int) (getPaddingTop() + textHeight + getPaddingBottom());
                break;
        }
        setMeasuredDimension(resultWidth, resultHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (dataManager != null)
            dataManager.removeListener(this);
        if (replayManager != null)
            replayManager.removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Defaults to the live measurement source.
     */
    public void setParamType(Context context, int type) {
        this.setParamType(context, type, 10001);
    }

    public void setParamType(Context context, int type, int replayId) {
        paramType = type;
        dataManager = MeasurementManager.getInstance(context);
        replayManager = RecordReplayManager.getInstance(context);
        // Only replay mode seeds the text at once, and only while a replay is running. Live mode
        // keeps the current text until the first data arrives.
        if (replayId == 10001) {
            dataManager.addListener(this);
        } else {
            replayManager.addListener(this);
            if (replayManager.replaying) {
                // Progress counts 64 units per step, so progress 640 reads the parameter data at
                // index 10.
                int index = replayManager.getProgress() / 64;
                byte[] data = replayManager.getParamData(index);
                if (data == null) {
                    rawData = new byte[0];
                } else {
                    rawData = data;
                }
                updateText();
            }
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        paint.setColor(textColor);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // A color change does not change the measured size, so a redraw is enough without a
        // relayout.
        invalidate();
    }

    public void setTextSize(float size) {
        textSize = size;
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // A size change alters the measured size, so the handler requests both a relayout and a
        // redraw.
        valueRefresher.sendEmptyMessage(1001);
    }

    /**
     * Type 32 shows the values of types 2 and 3 joined by "/". The handler then relayouts, because
     * the width depends on the text.
     */
    private void updateText() {
        if (paramType == 32) {
            text = ParamUtils.formatParam(rawData, 2) + "/" + ParamUtils.formatParam(rawData, 3);
        } else if (paramType >= 0 && paramType <= 29) {
            text = ParamUtils.formatParam(rawData, paramType);
        } else {
            text = "-.-";
        }
        Log.i(TAG, "mParameterType: " + paramType + " mText: " + text);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        valueRefresher.sendEmptyMessage(1001);
    }

    /**
     * Relayouts and redraws directly rather than through ValueRefresher.
     */
    private void showPlaceholder() {
        this.text = "-.-";
        paint.getTextBounds(text, 0, text.length(), textBounds);
        this.requestLayout();
        this.postInvalidate();
    }

    @Override
    public void onMeasurementInterrupted(int errorCode) {

    }

    @Override
    public void onConnectionStatusChanged(int status) {

    }

    @Override
    public void onDeviceStatusChanged(DeviceStatus status) {
        if (status.getMedicalStatus() == 1) {
            showPlaceholder();
        }
    }

    @Override
    public void onDataAvailable(int dataLength) {
        // dataLength is not used; the newest buffer is read instead.
        byte[] data = dataManager.getLatestData();
        if (data == null || data.length < 954) {
            rawData = new byte[0];
        } else {
            // Keeps bytes 570 to 953, 384 bytes in all, because copyOfRange excludes its end
            // index. Any buffer shorter than 954 bytes gives an empty array instead.
            rawData = Arrays.copyOfRange(data, 570, 954);
        }
        updateText();

    }

    @Override
    public void onWaveProgressChanged(int index) {

    }

    @Override
    public void onMeasurementFinished() {

    }

    @Override
    public void onParamProgressChanged(int index) {
        // index is the replay step, the same unit that setParamType derives from progress / 64.
        byte[] data = replayManager.getParamData(index);
        if (data == null) {
            rawData = new byte[0];
        } else {
            rawData = data;
        }
        updateText();

    }

    @Override
    public void onRecordReplayStart() {

    }

    @Override
    public void onRecordReplayStop() {

    }

    @Override
    public void onRecordReplayPause() {

    }

    @Override
    public void onUploadFinished(int code, String record) {

    }

    /**
     * The weak reference lets the view be collected while messages are still queued, and a cleared
     * reference is ignored.
     */
    static class ValueRefresher extends Handler {
        WeakReference<ParamValueView> provider;

        ValueRefresher(ParamValueView valueView) {
            provider = new WeakReference<>(valueView);
        }

        @Override
        public void handleMessage(Message msg) {
            ParamValueView paramValueView = provider.get();
            if (paramValueView == null)
                return;
            switch (msg.what) {
                case 1001:
                    paramValueView.requestLayout();
                    paramValueView.invalidate();
                    // Removing queued 1001 messages after handling one turns a burst of updates
                    // into one relayout and redraw.
                    removeMessages(1001);
                    break;
            }

        }
    }
}
