/*
 * Draws a transparent overlay for one ECG lead: the lead's name at the top left and, when enabled,
 * a rectangular calibration pulse. configure stores the lead index, amplitude, grid size and
 * calibration flag, then invalidates, and onDraw renders from those fields alone.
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

public class Cardiograph341ViewStaticBG extends View {

    protected int colorLabel = Color.parseColor("#D3D3D3");
    private int colorCalibration = Color.parseColor("#D3D3D3");
    protected float gridSize = 10;
    String leadNames[] = {"I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6"};
    /**
     * Stays -1 until configure; any value outside 0 to 11 draws no label.
     */
    int leadIndex = -1;
    private float offsetX;
    private float amplitude;
    private Paint paint = new Paint();
    private boolean showCalibration;
    float measuredWidthPx;
    private float secondsPerPage = 25f;

    public Cardiograph341ViewStaticBG(Context context) {
        super(context);
    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        measuredWidthPx = getMeasuredWidth();
    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        paint.setTextSize(gridSize * 3.5f);
        // Reset on every draw because the calibration branch leaves the shared paint in STROKE
        // style, which would otherwise outline the label on the next redraw.
        paint.setStyle(Paint.Style.FILL);
        if (leadIndex < 12 && leadIndex >= 0) {
            paint.setColor(colorLabel);
            canvas.drawText(leadNames[leadIndex], offsetX + gridSize * 1.5f, gridSize * 4.5f, paint);
        }

        if (showCalibration) {

            paint.setColor(colorCalibration);
            paint.setStyle(Paint.Style.STROKE);

            // The baseline sits at three quarters of the height and the pulse rises gridSize × 10
            // × mV, so 1 mV at gridSize 10 stands 100 px tall, with two-square flats before, on
            // top and after, from x = 1 to 7 squares.
            float y = (float) (getMeasuredHeight() / 4.0 * 3.0);
            float mV = amplitude;

            Path path = new Path();

            path.moveTo(gridSize + offsetX, y);
            path.lineTo(gridSize * 3 + offsetX, y);
            path.lineTo(gridSize * 3 + offsetX, y - gridSize * 10 * mV);
            path.lineTo(gridSize * 5 + offsetX, y - gridSize * 10 * mV);
            path.lineTo(gridSize * 5 + offsetX, y);
            path.lineTo(gridSize * 7 + offsetX, y);
            canvas.drawPath(path, paint);

        }

        Log.i("lyj", "-----  --sWidth:" + gridSize);
        super.onDraw(canvas);


    }

    public final void configure(
            float mV,
            int leadIndex,
            boolean showCalibration,
            float secondsPerPage,
            float targetGridSize
    ) {
        gridSize = targetGridSize;
        this.leadIndex = leadIndex;
        this.showCalibration = showCalibration;
        amplitude = mV;
        // configure is the only place offsetX is set, so label and pulse always start at the left
        // edge.
        offsetX = 0;
        this.secondsPerPage = secondsPerPage;
        this.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged( w, h, oldw, oldh );
    }
}
