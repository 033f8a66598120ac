// Stand-in for MPAndroidChart's bar chart (com.github.mikephil.charting.charts): one bar per entry with its value label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Bars always get half a bar of padding here; MPAndroidChart adds this room only after
     * setFitBars(true).
     */
    @Override
    protected float xPadding() {
        return data == null ? 0.5f : data.getBarWidth() / 2f;
    }

    @Override
    protected boolean yStartsAtZero() {
        return true;
    }

    /**
     * Selected bars look the same here; MPAndroidChart repaints them in the data set's highlight
     * colour.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            BarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xToPixel(e.getX() - half);
                float right = xToPixel(e.getX() + half);
                float top = yToPixel(e.getY() * phaseY);
                float zero = yToPixel(Math.max(yMin, 0f));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), paint);
                if (set.isDrawValuesEnabled()) {
                    String text = set.getValueFormatter() != null
                            ? set.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler)
                            : xAxis.getFormattedLabel(e.getY());
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(dp(set.getValueTextSize()) / 1.7f);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, (left + right) / 2f, Math.min(top, zero) - dp(3), paint);
                    paint.setTextAlign(Paint.Align.LEFT);
                }
            }
        }
    }
}
