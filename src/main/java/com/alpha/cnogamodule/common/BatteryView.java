/*
 * Draws a battery icon from three pieces of state that callers set: a clamped percentage, a
 * charging flag and a known flag. Each setter stores its value and calls invalidate, so onDraw
 * repaints with the new state.
 */
package com.alpha.cnogamodule.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the charge percentage: green while charging, blue otherwise, and
 * empty while the level is unknown.
 */
public class BatteryView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPercent;
    private boolean mCharging;
    private boolean mKnown = true;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        // Clamps into 0..100, so 150 stores 100 and -5 stores 0, which keeps the fill inside the
        // outline.
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void charge() {
        mCharging = true;
        invalidate();
    }

    public void unCharge() {
        mCharging = false;
        invalidate();
    }

    public void known() {
        mKnown = true;
        invalidate();
    }

    public void unknown() {
        mKnown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The terminal takes the right tenth of the width. For a 100 by 40 view, cap is 10, the
        // outline spans x 2 to 90 and the terminal spans y 13.3 to 26.7. At 50 percent the fill
        // runs from x 6 to 6 + 78 * 50 / 100 = 45.
        float w = getWidth(), h = getHeight(), cap = w / 10;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        // The paint is reused on every draw, so style, width and color are set again here; without
        // this the outline would keep the previous fill color.
        mPaint.setColor(Color.DKGRAY);
        canvas.drawRect(2, 2, w - cap, h - 2, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - cap, h / 3, w, h * 2 / 3, mPaint);
        if (mKnown) {
            mPaint.setColor(mCharging ? Color.rgb(0x2E, 0x7D, 0x32) : Color.rgb(0x15, 0x65, 0xC0));
            canvas.drawRect(6, 6, 6 + (w - cap - 12) * mPercent / 100, h - 6, mPaint);
        }
    }
}
