// Stand-in for MPAndroidChart's line chart data (com.github.mikephil.charting.data).
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... sets) {
        super(Arrays.asList(sets));
    }

    public LineData(List<LineDataSet> sets) {
        super(sets);
    }
}
