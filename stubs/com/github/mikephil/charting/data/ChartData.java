// Stand-in for MPAndroidChart's chart data (com.github.mikephil.charting.data): the series of one chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> dataSets = new ArrayList<>();

    /**
     * Copies the passed list; MPAndroidChart's ChartData keeps the caller's list itself, so later
     * edits to it show there but not here.
     */
    public ChartData(List<T> sets) {
        if (sets != null) {
            dataSets.addAll(sets);
        }
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public int getEntryCount() {
        int n = 0;
        for (T s : dataSets) n += s.getEntryCount();
        return n;
    }

    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (T s : dataSets) if (s.getEntryCount() > 0) m = Math.min(m, s.getXMin());
        return m;
    }

    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (T s : dataSets) if (s.getEntryCount() > 0) m = Math.max(m, s.getXMax());
        return m;
    }

    public float getYMin() {
        float m = Float.MAX_VALUE;
        for (T s : dataSets) if (s.getEntryCount() > 0) m = Math.min(m, s.getYMin());
        return m;
    }

    public float getYMax() {
        float m = -Float.MAX_VALUE;
        for (T s : dataSets) if (s.getEntryCount() > 0) m = Math.max(m, s.getYMax());
        return m;
    }
}
