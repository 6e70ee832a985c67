/*
 * Draws the fixed overlay beside an enlarged lead: the lead name, a calibration pulse ten grid
 * squares tall times the calibration value, and the paper speed label. setWaveData stores these
 * settings, removes large DC offsets from the raw samples in place, records their max and min,
 * computes the vertical placement and invalidates; onDraw paints from those fields. It must run
 * after measurement, since the placement uses getMeasuredHeight.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Locale;

public class RulerView extends View {
    private Paint paint = new Paint();
    float viewWidth;
    float viewHeight;
    protected int labelColor = Color.parseColor("#D3D3D3");//导联名和纸速文字的颜色
    private int waveColor = Color.parseColor("#D3D3D3");//定标线的颜色
    //定标数值
    private float calibrationScale;
    protected float gridWidth = 30;//小网格的宽度

    private float[] scaleSteps = { 2f, 1f, 0.5f };//定标的尺度

    //存放12个导联的标签
    String[] leadNames = { "I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6" };
    //当前显示的导联下标
    int lineIndex = -1;

    //采样点的最大值和最小值
    private float maxValue, minValue;
    //目标缩放倍数
    private float scale;
    //走纸速度
    private float paperSpeed = 25;//纸速

    private float xCursor;        // 横坐标游标

    /**
     * 存放网格X轴坐标的基线
     */
    private float xOffset;   // 横坐标基点，从0开始
    private float yOffset;   // 定标线上下留白的高度

    /**
     * Base Line 基线，定标线底部的纵坐标
     */
    float yBase;
    private float yCenter;          // 纵坐标的中线点

    private float amplitudeUnit= 1 / 32f;

    public RulerView(Context context) {
        super(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // An index outside 0..11, including the initial −1, draws no name.
        if (lineIndex < 12 && lineIndex >= 0)     // 是否绘制导联名
        {
            //绘制颜色，字号
            paint.setTextSize(35);
            paint.setColor(labelColor);
            // x 100 keeps the name to the right of the calibration pulse, which spans x 30 to 90.
            canvas.drawText(this.leadNames[lineIndex], 100, getMeasuredHeight() / 2f, paint);
        }
        //画笔的颜色
        paint.setColor(waveColor);

        //定标图形
        paint.setStyle(Paint.Style.STROKE);

        //用路线画笔，画一个定标
        float x = xOffset;
        float y = yBase;
        float scale0 = scale;

        Path oPath = new Path();
        // Pulse path: a 20 px baseline, a rise of gridWidth × 10 × scale, a 20 px top, the fall
        // and another 20 px baseline; e.g. grid 30 and scale 1 give a 300 px tall mark.
        oPath.moveTo(30 + x, y);
        oPath.lineTo(50 + x, y);
        oPath.lineTo(50 + x, y - gridWidth * 10 * scale0);
        Log.i("lyj","------------height:"+gridWidth*10*scale0);
        oPath.lineTo(70 + x, y - gridWidth * 10 * scale0);
        oPath.lineTo(70 + x, y);
        oPath.lineTo(90 + x, y);

        canvas.drawPath(oPath, paint);
        paint.setStyle(Paint.Style.FILL);
        // 绘制走纸速度
        paint.setTextSize(35);
        paint.setColor(labelColor);
        // Placed 200 px from the right and 60 px from the bottom; Locale.CHINA fixes a dot as the
        // decimal mark, e.g. 25.0mm/s.
        canvas.drawText(String.format(Locale.CHINA, "%.1fmm/s", paperSpeed), getMeasuredWidth() - 200, getMeasuredHeight() - 60, paint);
    }

    public final void setWaveData(int lineIndex0, float gridWidth0, short[] data, float[] range, float calibrationScaleValue, float paperSpeedCur) {
        this.lineIndex = lineIndex0;
        //定标数值
        this.calibrationScale = calibrationScaleValue;
        this.paperSpeed=paperSpeedCur;
        Log.e("Ruler-calibration-->", String.valueOf(calibrationScale));
        // A grid width of 0 falls back to the default 30 px.
        this.gridWidth = gridWidth0 == 0 ? 30 : gridWidth0;
        int k = 0;
        // Works in raw counts on the caller's array; e.g. 25000 becomes 425 and 10000 becomes
        // 1800, while exactly ±24000 or ±8000 stay unchanged.
        for (k = 0; k < data.length; k += 1) //去掉数据中较大的直流偏移和颤波
        {
            if (data[k] > 24000) {
                if (data[k] > 25420) //屏蔽掉比较大的颤波
                {
                    data[k] = (short) 25420;
                }

                data[k] = ( short ) (data[k] - (short) (24575));
            } else if (data[k] > 8000 && data[k] < 24000)
            {
                data[k] = ( short ) (data[k] - (short) (8200));
            } else if (data[k] < -24000)// 负相位的电压
            {
                if (data[k] < -25420)//屏蔽比较大的颤波
                {
                    data[k] = ( short ) (-25420);
                }
                data[k] = ( short ) (data[k] + (short) (24575));
            } else if (data[k] > -24000 && data[k] < -8000)
            {
                data[k] = ( short ) (data[k] + (short) (8200));
            }
        }


        // A non-null range supplies {max, min} directly and skips the scan; without it data must
        // be non-empty.
        if (range == null) {
            //初始 最大最小数值
            maxValue = minValue = data[0];
            for (k = 0; k < data.length; k ++) {
                if (data[k] > maxValue) {
                    maxValue = data[k];
                }
                if (data[k] < minValue) {
                    minValue = data[k];
                }
            }
        } else {
            maxValue = range[0];
            minValue = range[1];
        }

        //获取目标缩放倍数
        getTargetScale();

        //(视图高度 - 10个小网格高的定标线)/2.0，让定标线居中
        this.yOffset = (getMeasuredHeight() - 10 * gridWidth * scale) / 2.0f;
        this.yBase = getMeasuredHeight() - yOffset;
        //X坐标0开始
        this.xOffset = 0;
        yCenter = getMeasuredHeight() / 2.0f;//中间
        this.xCursor = xOffset;
        // 重新绘制
        this.invalidate();
    }

    private void getTargetScale() {
        scale = calibrationScale;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
