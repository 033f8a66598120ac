// Stand-in for MPAndroidChart's chart with x and y axes (com.github.mikephil.charting.charts): lays out the content area,
// draws grid, axis lines and labels, the legend and description, then the data (drawData).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Extra x room on each side of the data (bars need half a bar). */
    protected float xPadding() {
        return 0f;
    }

    /** Whether the y range must include 0. */
    protected boolean yStartsAtZero() {
        return false;
    }

    protected abstract void drawData(Canvas canvas);

    protected void computeRanges() {
        float dxMin = data.getXMin(), dxMax = data.getXMax();
        xMin = xAxis.hasCustomMinimum() ? xAxis.getAxisMinimum() : dxMin - xPadding() - xAxis.getSpaceMin();
        xMax = xAxis.hasCustomMaximum() ? xAxis.getAxisMaximum() : dxMax + xPadding() + xAxis.getSpaceMax();
        if (xMax <= xMin) xMax = xMin + 1f;
        // Only one y axis sets the range and is drawn: the left one, unless only the right is
        // enabled. MPAndroidChart ranges and draws both axes when both are enabled.
        YAxis y = axisLeft.isEnabled() || !axisRight.isEnabled() ? axisLeft : axisRight;
        float dyMin = data.getYMin(), dyMax = data.getYMax();
        if (yStartsAtZero()) {
            dyMin = Math.min(0f, dyMin);
            dyMax = Math.max(0f, dyMax);
        }
        float span = Math.abs(dyMax - dyMin);
        if (span == 0f) span = Math.max(1f, Math.abs(dyMax));
        // Each end gets a fixed 10 percent of the span as padding. MPAndroidChart takes this from
        // the axis's space-top and space-bottom percentages, which default to 10.
        yMin = y.hasCustomMinimum() ? y.getAxisMinimum() : (yStartsAtZero() && dyMin == 0f ? 0f : dyMin - span * 0.1f);
        yMax = y.hasCustomMaximum() ? y.getAxisMaximum() : dyMax + span * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1f;
    }

    public float xToPixel(float x) {
        RectF r = viewPortHandler.getContentRect();
        return r.left + (x - xMin) / (xMax - xMin) * r.width();
    }

    public float yToPixel(float y) {
        RectF r = viewPortHandler.getContentRect();
        return r.bottom - (y - yMin) / (yMax - yMin) * r.height();
    }

    private List<Float> ticks(AxisBase axis, float min, float max) {
        List<Float> out = new ArrayList<>();
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) out.add(min + step * i);
            return out;
        }
        float step = (max - min) / count;
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) step = axis.getGranularity();
        double mag = Math.pow(10, Math.floor(Math.log10(step)));
        double norm = step / mag;
        // The step snaps to 1, 2, 5 or 10 times a power of ten. MPAndroidChart rounds up only a
        // leading digit above 5, to the next power, and keeps smaller steps as computed.
        step = (float) ((norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * mag);
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) step = axis.getGranularity();
        double first = Math.ceil(min / step) * step;
        for (double v = first; v <= max + step * 1e-4 && out.size() < 50; v += step) out.add((float) v);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            drawNoData(canvas);
            return;
        }
        computeRanges();
        YAxis yAxis = axisLeft.isEnabled() || !axisRight.isEnabled() ? axisLeft : axisRight;
        List<Float> xTicks = ticks(xAxis, xMin, xMax);
        List<Float> yTicks = ticks(yAxis, yMin, yMax);

        paint.setTextSize(dp(yAxis.getTextSize()));
        float yLabelWidth = 0f;
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            for (float v : yTicks) yLabelWidth = Math.max(yLabelWidth, paint.measureText(yAxis.getFormattedLabel(v)));
        }
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = 0f;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float maxW = 0f;
            for (float v : xTicks) maxW = Math.max(maxW, paint.measureText(xAxis.getFormattedLabel(v)));
            double rad = Math.toRadians(xAxis.getLabelRotationAngle());
            xLabelHeight = (float) (Math.abs(Math.sin(rad)) * maxW + Math.abs(Math.cos(rad)) * paint.getTextSize()) + dp(xAxis.getYOffset());
        }
        float legendHeight = legend.isEnabled() ? dp(Math.max(legend.getFormSize(), legend.getTextSize())) + dp(legend.getYOffset()) * 2 : 0f;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft() + dp(extraLeft) + (yAxis == axisLeft ? yLabelWidth + dp(yAxis.getXOffset()) : 0f),
                getPaddingTop() + dp(extraTop) + (xTop ? xLabelHeight : 0f) + dp(4),
                getWidth() - getPaddingRight() - dp(extraRight) - (yAxis == axisRight ? yLabelWidth + dp(yAxis.getXOffset()) : dp(4)),
                getHeight() - getPaddingBottom() - dp(extraBottom) - (xBottom ? xLabelHeight : 0f) - legendHeight);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            paint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
            for (float v : xTicks) canvas.drawLine(xToPixel(v), content.top, xToPixel(v), content.bottom, paint);
        }
        if (yAxis.isEnabled() && yAxis.isDrawGridLinesEnabled()) {
            paint.setColor(yAxis.getGridColor());
            paint.setStrokeWidth(dp(yAxis.getGridLineWidth()));
            for (float v : yTicks) canvas.drawLine(content.left, yToPixel(v), content.right, yToPixel(v), paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            if (xBottom) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            if (xTop) canvas.drawLine(content.left, content.top, content.right, content.top, paint);
        }
        if (yAxis.isEnabled() && yAxis.isDrawAxisLineEnabled()) {
            paint.setColor(yAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(yAxis.getAxisLineWidth()));
            float x = yAxis == axisLeft ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (drawBorders) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(dp(1));
            canvas.drawRect(content, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            paint.setColor(yAxis.getTextColor());
            paint.setTextSize(dp(yAxis.getTextSize()));
            paint.setTextAlign(yAxis == axisLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = yAxis == axisLeft ? content.left - dp(yAxis.getXOffset()) : content.right + dp(yAxis.getXOffset());
            for (float v : yTicks) canvas.drawText(yAxis.getFormattedLabel(v), x, yToPixel(v) + paint.getTextSize() / 3f, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            float angle = xAxis.getLabelRotationAngle();
            paint.setTextAlign(angle == 0f ? Paint.Align.CENTER : Paint.Align.LEFT);
            for (float v : xTicks) {
                String label = xAxis.getFormattedLabel(v);
                float x = xToPixel(v);
                if (xBottom) drawLabel(canvas, label, x, content.bottom + dp(xAxis.getYOffset()) + paint.getTextSize(), angle);
                if (xTop) drawLabel(canvas, label, x, content.top - dp(xAxis.getYOffset()), angle);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);

        int save = canvas.save();
        canvas.clipRect(content.left, content.top - dp(12), content.right + dp(12), content.bottom);
        drawData(canvas);
        canvas.restoreToCount(save);

        drawLegend(canvas);
        if (description != null && description.isEnabled() && description.getText() != null && description.getText().length() > 0) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(description.getXOffset()),
                    getHeight() - getPaddingBottom() - dp(description.getYOffset()), paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
        drawMarker(canvas);
    }

    private void drawLabel(Canvas canvas, String label, float x, float y, float angle) {
        if (angle == 0f) {
            canvas.drawText(label, x, y, paint);
            return;
        }
        int save = canvas.save();
        canvas.rotate(angle, x, y);
        canvas.drawText(label, x, y, paint);
        canvas.restoreToCount(save);
    }

    /**
     * Entries sit on one unwrapped row from the left edge, so horizontal alignment, orientation
     * and word wrap are ignored here, unlike MPAndroidChart's legend, which honours them.
     */
    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        List<LegendEntry> entries = legend.getCustom();
        if (entries == null) {
            entries = new ArrayList<>();
            for (Object o : data.getDataSets()) {
                DataSet<?> set = (DataSet<?>) o;
                entries.add(new LegendEntry(set.getLabel(), legend.getForm(), Float.NaN, Float.NaN, null, set.getColor()));
            }
        }
        paint.setTextSize(dp(legend.getTextSize()));
        float x = getPaddingLeft() + dp(legend.getXOffset());
        float baseline = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? getPaddingTop() + dp(legend.getYOffset()) + paint.getTextSize()
                : getHeight() - getPaddingBottom() - dp(legend.getYOffset());
        for (LegendEntry e : entries) {
            float size = dp(Float.isNaN(e.formSize) ? legend.getFormSize() : e.formSize);
            Legend.LegendForm form = e.form == Legend.LegendForm.DEFAULT ? legend.getForm() : e.form;
            paint.setColor(e.formColor);
            float cy = baseline - paint.getTextSize() / 3f;
            if (form == Legend.LegendForm.LINE) {
                paint.setStrokeWidth(dp(Float.isNaN(e.formLineWidth) ? legend.getFormLineWidth() : e.formLineWidth));
                canvas.drawLine(x, cy, x + size, cy, paint);
            } else if (form == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + size / 2, cy, size / 2, paint);
            } else if (form != Legend.LegendForm.NONE && form != Legend.LegendForm.EMPTY) {
                canvas.drawRect(x, cy - size / 2, x + size, cy + size / 2, paint);
            }
            x += size + dp(4);
            if (e.label != null && e.label.length() > 0) {
                paint.setColor(legend.getTextColor());
                canvas.drawText(e.label, x, baseline, paint);
                x += paint.measureText(e.label) + dp(8);
            }
        }
    }

    @Override
    protected float[] getPixelForEntry(Entry e) {
        return new float[]{xToPixel(e.getX()), yToPixel(e.getY() * phaseY)};
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        DataSet<?> set = (DataSet<?>) data.getDataSets().get(h.getDataSetIndex());
        return set.getEntryForIndex(h.getEntryIndex());
    }

    /**
     * This stub picks the nearest entry by pixel distance, counting y at a quarter weight, and
     * gives up beyond 40 dp. MPAndroidChart's highlighter matches on x first and allows up to the
     * max highlight distance, 500 dp by default.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        List<?> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            DataSet<?> set = (DataSet<?>) sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = getPixelForEntry(e);
                float d = Math.abs(p[0] - x) + Math.abs(p[1] - y) / 4f;
                if (d < bestDist) {
                    bestDist = d;
                    best = new Highlight(e.getX(), e.getY(), s, i);
                }
            }
        }
        return bestDist <= dp(40) ? best : null;
    }
}
