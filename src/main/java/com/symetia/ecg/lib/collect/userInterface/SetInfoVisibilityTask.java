/*
 * UI task that shows or hides the value, unit, status and hint layouts together according to the
 * activity's showValues flag, and fills the info text only when they are shown.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class SetInfoVisibilityTask implements Runnable {
    final HolterMonitorCallback holder;
    /**
     * Label and reading passed to setInfoText when the layouts are shown; the reading goes through
     * String.valueOf, so 72.5f becomes "72.5".
     */
    final String text;
    final float value;

    SetInfoVisibilityTask(HolterMonitorCallback holder, String text, float value) {
        this.holder = holder;
        this.text = text;
        this.value = value;
    }

    @Override
    public void run() {
        if (holder.activity.showValues) {
            holder.activity.valueLayout.setVisibility(View.VISIBLE);
            holder.activity.unitLayout.setVisibility(View.VISIBLE);
            holder.activity.statusLayout.setVisibility(View.VISIBLE);
            holder.activity.hintLayout.setVisibility(View.VISIBLE);
            KnxFacoryActivity.setInfoText(holder.activity, text, String.valueOf(value));
        } else {
            // When hidden, the stored text and value go unused and the layouts keep whatever text
            // they last had.
            holder.activity.valueLayout.setVisibility(View.GONE);
            holder.activity.unitLayout.setVisibility(View.GONE);
            holder.activity.statusLayout.setVisibility(View.GONE);
            holder.activity.hintLayout.setVisibility(View.GONE);
        }
    }
}
