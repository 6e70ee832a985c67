/*
 * Stand-in for MPAndroidChart 2.x: an axis; labels and grid lines are not drawn by this stand-in.
 */
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {
    public void setDrawLabels(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }
}
