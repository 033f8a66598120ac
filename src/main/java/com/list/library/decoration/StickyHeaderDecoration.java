/*
 * Draws a pinned group header over the top of a RecyclerView after its items are drawn. On each
 * draw it asks the ItemCallback about the first visible adapter position and whether it should
 * stick. It works out how far the next group header pushes the pinned one up, using the second and
 * third children. It then binds one shared header view, copies it into a bitmap and draws it at
 * the top padding. Finally it reports the drawn rectangle to the callback, or null and -1 when
 * nothing is drawn.
 */
package com.list.library.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.ItemCallback;

/**
 * 悬浮在顶部的头部
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Answers the group and sticky questions by adapter position, and binds and receives the
     * header view.
     */
    private ItemCallback adapter;
    /**
     * Pixels the pinned header is shifted up; recomputed on every draw before drawing.
     */
    private int headerOffset = 0;
    /**
     * One view reused for every group; it is rebound to the current position before each bitmap
     * copy.
     */
    private View headerView;
    private Context context;

    public StickyHeaderDecoration(Context context, ItemCallback adapter) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(c, recyclerView, state);
        drawHeader(c, recyclerView, state);
    }

    private void drawHeader(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //没有数据
        if (parent.getChildCount() == 0) {
            return;
        }

        //获取当前可视的第一个item
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));

        // Returns without calling onHeaderDrawn, so the callback keeps whatever it was last told.
        if (!adapter.isStickyEnabled(firstPosition)) {
            return;
        }

        //判断是否需要绘制头部
        boolean needHeader = adapter.isGroupHeader(firstPosition);
        // The view is created once, the first time a header may be drawn, and kept
        // afterwards.
        if (headerView == null) {
            headerView = adapter.createHeaderView(context);
        }

        // Must run before drawHeaderAt, which reads headerOffset to place the bitmap and the
        // reported rectangle.
        updateHeaderOffset(parent);

        boolean itemShouldSticky = adapter.shouldSticky(firstPosition);
        // The header is drawn for any non-header row and for a header row that should stick; a
        // header row that should not stick falls to the else branch.
        if (needHeader && itemShouldSticky) {
            drawHeaderAt(c, parent, firstPosition);
        } else if (!needHeader) {
            drawHeaderAt(c, parent, firstPosition);
        } else {
            adapter.onHeaderDrawn(null, -1);
        }
    }

    /**
     * 更新偏移量
     */
    private void updateHeaderOffset(RecyclerView parent) {
        // Reset first, so every early return below leaves the header unshifted.
        headerOffset = 0;
        // With fewer than three children the second and third lookups below would not exist.
        if (parent.getChildCount() < 3) {
            return;
        }

        if (headerView == null) {
            return;
        }

        // Reads 0 until the header view has been laid out once, so nothing is pushed on the first
        // frame.
        int headerViewHeight = headerView.getHeight();
        View secondChild = parent.getChildAt(1);
        int secondChildPosition = parent.getChildAdapterPosition(secondChild);
        int secondChildOffset = secondChild.getTop();
        int children_1_height = secondChild.getHeight();
        boolean needHeader_1 = adapter.isGroupHeader(secondChildPosition);

        View thirdChild = parent.getChildAt(2);
        int thirdChildPosition = parent.getChildAdapterPosition(thirdChild);
        boolean needHeader_2 = adapter.isGroupHeader(thirdChildPosition);

        //都不是分组头部则不需要偏移量
        if ((!needHeader_1 && !needHeader_2)) {
            return;
        }

        // Example: header height 50, second child is a group header with top 30, so the offset is
        // 50 - 30 = 20 and the header is drawn 20 px higher.
        int childOffset = secondChildOffset;
        //不是头部的item，并且第二个是头部，若高度小于头部高度，则偏移量为第三个
        if (!needHeader_1 && needHeader_2 && children_1_height < headerViewHeight) {
            // Example: second child 40 tall (under 50) and third child, a header, at top 45, so
            // the offset is 50 - 45 = 5.
            childOffset = thirdChild.getTop();
        }

        //不是头部的item，并且第二个是头部，若高度大于等于头部高度，则无须偏移
        if (!needHeader_1 && needHeader_2 && children_1_height >= headerViewHeight) {
            return;
        }

        //若当前的头部高度大于偏移量的位置，则当前头部高度与被顶上去的item偏移量差即为需要偏移量
        if (headerViewHeight >= childOffset) {
            headerOffset = headerViewHeight - childOffset;
        }
    }

    /**
     * 绘制悬浮头部
     */
    private void drawHeaderAt(Canvas c, RecyclerView parent, int firstPosition) {
        int paddingLeft = parent.getPaddingLeft();
        int paddingTop = parent.getPaddingTop() ;
        Bitmap bitmap = createHeaderBitmap(firstPosition, parent);
        // A negative top pushes part of the bitmap above the padding line, which is how the next
        // group appears to push it out.
        c.drawBitmap(bitmap, paddingLeft, paddingTop - headerOffset, new Paint(Paint.ANTI_ALIAS_FLAG));

        Rect rect = new Rect();
        rect.top = paddingTop - headerOffset;
        rect.left = paddingLeft;
        rect.bottom = paddingTop - headerOffset + headerView.getHeight();
        rect.right = headerView.getWidth();
        // Tells the callback the on-screen area of the pinned header, for example for handling
        // taps.
        adapter.onHeaderDrawn(rect, firstPosition);
    }

    /**
     * 生成头部位图
     */
    private Bitmap createHeaderBitmap(int firstPosition, RecyclerView recyclerView) {
        // Binding before building the cache makes the bitmap show the first visible position's
        // group.
        adapter.bindHeaderView(firstPosition, headerView);

        headerView.setDrawingCacheEnabled(true);
        headerView.buildDrawingCache();
        Bitmap bitmap = headerView.getDrawingCache();
        // The drawing cache is null while the view has zero size, so it is measured and laid out
        // here: width exactly the list's inner width, height unspecified and capped at the list's
        // inner height.
        if (bitmap == null) {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(lp);
            int heightSize = View.MeasureSpec.getSize(lp.height);

            int rvHeight = recyclerView.getHeight() - recyclerView.getPaddingBottom()
                    - recyclerView.getPaddingTop();
            if (heightSize > rvHeight) {
                heightSize = rvHeight;
            }
            int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.UNSPECIFIED);
            headerView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth() - recyclerView.getPaddingLeft()
                            - recyclerView.getPaddingRight(), View.MeasureSpec.EXACTLY),
                    heightSpec);
            int measuredWidth = headerView.getMeasuredWidth();
            int measuredHeight = headerView.getMeasuredHeight();
            headerView.layout(0, 0, measuredWidth, measuredHeight);
        }

        // The cache is copied because disabling the cache on the next line discards it;
        // getDrawingCache rebuilds it after the layout above.
        bitmap = Bitmap.createBitmap(headerView.getDrawingCache());
        headerView.setDrawingCacheEnabled(false);
        return bitmap;
    }
}
