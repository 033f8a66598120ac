// Stand-in for MPAndroidChart's line chart (com.github.mikephil.charting.charts): lines (straight or smoothed), points and
// value labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < data.getDataSets().size(); s++) {
            LineDataSet set = data.getDataSets().get(s);
            int n = set.getEntryCount();
            if (n == 0) continue;
            Path path = new Path();
            float px = 0, py = 0;
            for (int i = 0; i < n; i++) {
                float[] p = getPixelForEntry(set.getEntryForIndex(i));
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                    path.lineTo(p[0], p[1]);
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(p[0], py);
                    path.lineTo(p[0], p[1]);
                } else {
                    // Both bezier modes use this midpoint curve; the library shapes CUBIC_BEZIER
                    // by cubic intensity.
                    float mid = (px + p[0]) / 2f;
                    path.cubicTo(mid, py, mid, p[1], p[0], p[1]);
                }
                px = p[0];
                py = p[1];
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = getPixelForEntry(e);
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(p[0], p[1], dp(set.getCircleRadius()), paint);
                }
                if (set.isDrawValuesEnabled()) {
                    // No formatter means y is formatted by the x axis; the library uses a default
                    // value formatter.
                    String text = set.getValueFormatter() != null
                            ? set.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler)
                            : xAxis.getFormattedLabel(e.getY());
                    paint.setColor(set.getValueTextColor());
                    // The dp size is divided by 1.7; the library uses it as given.
                    paint.setTextSize(dp(set.getValueTextSize()) / 1.7f);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, p[0], p[1] - dp(set.getCircleRadius()) - dp(2), paint);
                    paint.setTextAlign(Paint.Align.LEFT);
                }
            }
        }
    }
}
