/*
 * Stand-in for MPAndroidChart 2.x: the y axis; a fixed minimum or maximum bounds the drawn range,
 * else the data's own range does.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private Float min, max;
    private boolean inverted;

    /** Draws larger values lower down. */
    public void setInverted(boolean enabled) {
        inverted = enabled;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) {
            min = 0f;
        }
    }

    public void setAxisMinValue(float value) {
        min = value;
    }

    public void setAxisMaxValue(float value) {
        max = value;
    }

    public float getAxisMinValue() {
        return min == null ? 0f : min;
    }

    public float getAxisMaxValue() {
        return max == null ? 0f : max;
    }

    public boolean hasAxisMinValue() {
        return min != null;
    }

    public boolean hasAxisMaxValue() {
        return max != null;
    }
}
