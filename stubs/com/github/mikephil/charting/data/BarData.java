// Stand-in for MPAndroidChart's bar chart data (com.github.mikephil.charting.data).
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... sets) {
        super(Arrays.asList(sets));
    }

    public BarData(List<BarDataSet> sets) {
        super(sets);
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** In x-axis units. */
    public void setBarWidth(float width) {
        this.barWidth = width;
    }
}
