/*
 * Draws one horizontal grey dashed line, 1 dp thick with 4 dp dashes and 3 dp gaps, across the
 * full width at the vertical centre.
 */
package com.library.baseui.view.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水平虚线（分隔线）
 */
public class DashLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFDDDDDD);
        paint.setStrokeWidth(density);
        // Dash and gap lengths are scaled by density so they keep the same physical size on every
        // screen.
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the stroke width, at least 1 px. At density 2.0 that gives 2 px,
        // which resolveSize then limits by the parent's spec.
        int height = (int) Math.max(1, paint.getStrokeWidth());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the current size on each draw, so a resize needs no extra
        // handling.
        float y = getHeight() / 2f;
        path.reset();
        path.moveTo(0, y);
        path.lineTo(getWidth(), y);
        canvas.drawPath(path, paint);
    }
}
