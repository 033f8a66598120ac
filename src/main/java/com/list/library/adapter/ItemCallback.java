/*
 * Lets a list ask its adapter, position by position, about group headers and the floating header.
 * The same object builds and binds the header view, learns where the header was drawn, and
 * hit-tests taps against it for TagRecyclerView.
 */
package com.list.library.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * 分组列表的悬浮头部回调：StickyHeaderDecoration通过它询问和绘制分组头部
 */
public interface ItemCallback {

    /**
     * 该位置是否绘制悬浮头部
     */
    boolean isStickyEnabled(int position);

    /**
     * 该位置是否为分组头部
     */
    boolean isGroupHeader(int position);

    /**
     * 分组头部是否悬浮（分组展开时）
     */
    boolean shouldSticky(int position);

    /**
     * Creates the header view. bindHeaderView then fills it for a given position.
     */
    View createHeaderView(Context context);

    void bindHeaderView(int position, View headerView);

    /**
     * 悬浮头部绘制的位置，没有绘制时bounds为null
     */
    void onHeaderDrawn(Rect bounds, int index);

    /**
     * 点击位置是否在悬浮头部上
     */
    boolean onItemClick(int itemX, int itemY);
}
