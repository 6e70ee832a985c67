/*
 * Stand-in for MPAndroidChart 2.x: the x labels (their count is the chart's width in points) and
 * the lines.
 */
package com.github.mikephil.charting.data;

import java.util.Iterator;
import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public int getXValCount() {
        return xVals.size();
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public LineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    /** Removes the entries at xIndex from the set at dataSetIndex. */
    public boolean removeEntry(int xIndex, int dataSetIndex) {
        LineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set == null) {
            return false;
        }
        boolean removed = false;
        for (Iterator<Entry> it = set.getYVals().iterator(); it.hasNext(); ) {
            if (it.next().getXIndex() == xIndex) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public void clearValues() {
        dataSets.clear();
    }
}
