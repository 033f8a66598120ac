/*
 * Lays out child views in rows from left to right, wrapping to a new row when the next child would
 * not fit. Within a row, children are separated by marginWidth; rows are separated by
 * marginHeight. setTabs clears the children and calls addTab for each string, so a subclass
 * supplies both the views and init. onMeasure works out the widest row and the total height, and
 * measureWidth and measureHeight fit these to the parent's spec. onLayout repeats the same
 * wrapping to place each child.
 */
package com.list.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout2 extends ViewGroup {
    protected Context context;

    /**
     * Null until setTabs runs; onMeasure reports no content while it is null or empty, even if
     * children exist.
     */
    protected List<String> tabs;
    /**
     * Gaps in pixels: horizontal between children in a row, vertical between rows.
     */
    private int marginWidth = 40;
    private int marginHeight = 25;

    public FlowLayout2(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FlowLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FlowLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setMarginWidth(int width) {
        marginWidth = width;
    }

    public void setMarginHeight(int height) {
        marginHeight = height;
    }

    /**
     * A null list becomes empty; the existing children are removed before the new tabs are added,
     * so repeated calls do not pile up.
     */
    public void setTabs(List<String> tabs) {
        if (tabs == null)
            tabs = new ArrayList<>();
        this.tabs = tabs;
        this.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            addTab(tabs.get(i));
        }
    }

    /**
     * Runs inside the constructors, before any subclass field initializers have run.
     */
    protected void init() {
    }

    /**
     * Adds nothing here, so the base class shows no children unless a subclass overrides this.
     */
    protected void addTab(String tab) {
    }

    /**
     * EXACTLY takes the parent's size; otherwise content plus padding is used, capped by the spec
     * under AT_MOST. Example: content 200, padding 10 + 10, AT_MOST 180 gives 180. The result is
     * never below the suggested minimum width.
     */
    private int measureWidth(int measureSpec, int contentWidth) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            result = contentWidth + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }
        result = Math.max(result, getSuggestedMinimumWidth());
        return result;
    }

    /**
     * Same rules as measureWidth, applied to height and vertical padding.
     */
    private int measureHeight(int measureSpec, int contentHeight) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            result = contentHeight + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        } else {
            result = specSize;
        }
        result = Math.max(result, getSuggestedMinimumHeight());
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (tabs == null || tabs.size() == 0) {
            // 没有标签时也必须设置测量尺寸
            setMeasuredDimension(measureWidth(widthMeasureSpec, 0),
                    measureHeight(heightMeasureSpec, 0));
            return;
        }
        // False only before the first child, so no gap is added in front of it.
        boolean newLine = false;
        int totalHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        // Inner width taken from the spec size whatever its mode.
        int containWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int maxLineWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (!newLine) {
                newLine = true;
            } else {
                lineWidth = lineWidth + marginWidth;
            }

            // Wraps when the row would exceed the inner width. Example: inner width 300,
            // row 200 + gap 40 + child 70 = 310, so the child moves to a new row.
            if (containWidth < lineWidth + child.getMeasuredWidth()) {
                // Closes the current row: its height and the row gap go into the total, and its
                // width counts toward the widest row.
                totalHeight = totalHeight + lineHeight + marginHeight;
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
                newLine = true;
            }
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // After a wrap, lineWidth was reset to 0, so the gap added above is dropped for a
            // row's first child.
            lineWidth = lineWidth + child.getMeasuredWidth();
        }
        // The last row is never closed inside the loop, so it is added here without a trailing row
        // gap.
        maxLineWidth = Math.max(maxLineWidth, lineWidth);
        totalHeight = totalHeight + lineHeight;
        setMeasuredDimension(measureWidth(widthMeasureSpec, maxLineWidth),
                measureHeight(heightMeasureSpec, totalHeight));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int curWidth = 0;
        int curHeight = 0;
        int maxHeight = 0;
        // Full width including padding; the right padding is checked in the wrap test below.
        int containWidth = r - l;

        int count = getChildCount();

        curWidth = getPaddingLeft();
        curHeight = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Example: width 300, paddings 10, curWidth 200: an 85 px child gives 295 and fits,
            // while a 95 px child gives 305 and moves to a new row.
            if (containWidth < curWidth + child.getMeasuredWidth() + getPaddingRight()) {
                curHeight = curHeight + maxHeight + marginHeight;
                curWidth = getPaddingLeft();
                maxHeight = 0;
            }
            child.layout(curWidth, curHeight, curWidth + child.getMeasuredWidth(), curHeight
                    + child.getMeasuredHeight());
            // curWidth already includes the gap before the next child, so the next wrap test
            // accounts for it.
            curWidth = curWidth + child.getMeasuredWidth() + marginWidth;
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
    }

}
