/*
 * A RecyclerView that, on each ACTION_DOWN, asks ItemCallback.onItemClick whether the touch hit
 * the floating header. On a hit, that down and every event up to the matching up or cancel are
 * consumed here and never reach the list or its items. Without a listener, touches pass through
 * unchanged.
 */
package com.list.library.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.ItemCallback;

/**
 * 带悬浮分组头部的列表：点在悬浮头部上的点击交给 ItemCallback.onItemClick（如展开/收起分组）
 */
public class TagRecyclerView extends RecyclerView {

    private ItemCallback tagListener;
    /**
     * Set on ACTION_DOWN and cleared on up or cancel; it marks a gesture that belongs to the
     * header.
     */
    private boolean downOnTag;

    public TagRecyclerView(Context context) {
        super(context);
    }

    public TagRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRecyclerTagListener(ItemCallback tagListener) {
        this.tagListener = tagListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (tagListener != null) {
            int action = e.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // 按在悬浮头部上：这一串触摸都归头部
                downOnTag = tagListener.onItemClick((int) e.getX(), (int) e.getY());
                if (downOnTag) {
                    return true;
                }
            } else if (downOnTag) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    downOnTag = false;
                }
                // Moves are swallowed as well, so dragging from the header doesn't scroll the
                // list.
                return true;
            }
        }
        // Gestures that began off the header, and every gesture when no listener is set, go
        // through normal list handling.
        return super.dispatchTouchEvent(e);
    }
}
