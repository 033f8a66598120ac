/*
 * Lays RecyclerView items out left to right in rows, wrapping to a new row when the next item
 * would cross the right padding. Each pass scraps the attached views, then fetches, measures and
 * places every adapter item in order, using a running x offset, a running y offset and the current
 * row's height.
 */
package com.example.mbjpy.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets RecyclerView run this layout to size itself when its own dimensions
        // are wrap_content.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        //记录布局时候横向的偏移
        int offsetX = getPaddingLeft();
        //记录布局时候纵向的偏移
        int offsetY = getPaddingTop();
        //记录当前行的最大高度
        int rowHeight = 0;
        //控件右侧可用的边界，排除右边的padding值
        int width = getWidth() - getPaddingRight();
        for (int i = 0; i < getItemCount(); i++) {
            //从缓存当中拿出一个View
            View child = recycler.getViewForPosition(i);
            child.getLayoutParams();
            addView(child);
            //测量View，必须要在addView之后
            measureChildWithMargins(child, 0, 0);
            //获得控件包含装饰的宽高
            int realWidth = getDecoratedMeasuredWidth(child);
            int realHeight = getDecoratedMeasuredHeight(child);
            //一个item是否要换行，根据裁剪的剩余宽度和item的宽度进行计算对比
            if ((width - offsetX) < realWidth) {
                //换行，回到行首并下移上一行的高度
                offsetX = getPaddingLeft();
                // Example: with left padding 10 and a right limit of 300, items 120 wide go at x
                // 10 and 130. The third sees 300 - 250 = 50 < 120 and wraps. An item wider than a
                // full row still starts a row and overflows the edge.
                offsetY += rowHeight;
                rowHeight = 0;
            }
            //开始布局，摆放位置
            layoutDecorated(child, offsetX, offsetY, offsetX + realWidth, offsetY + realHeight);
            offsetX += realWidth;
            rowHeight = Math.max(rowHeight, realHeight);
        }
    }
}
