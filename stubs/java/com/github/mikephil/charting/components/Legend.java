/*
 * Stand-in for MPAndroidChart 2.x: the legend (never drawn here).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
