/*
 * Keeps the pull-to-refresh gesture from taking over sideways swipes, so horizontal drags reach
 * the child views. ACTION_DOWN records the start point and clears the dragging flag. Each
 * ACTION_MOVE compares horizontal and vertical travel against the scaled touch slop read in the
 * constructor. Once a move is judged horizontal, interception is refused for the rest of that
 * gesture, until UP or CANCEL clears the flag.
 */
package com.library.baseui.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 横向滑动时不拦截事件的 SwipeRefreshLayout
 */
public class PageSwipeRefreshLayout extends SwipeRefreshLayout {

    private float downY;
    private float downX;
    /**
     * Scaled touch slop in pixels, set only by the two-argument constructor; it stays 0 when the
     * protected constructor is used.
     */
    private int touchSlop;
    private boolean isDragging;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //记录手指按下的位置
                downY = ev.getY();
                downX = ev.getX();
                //初始化标记
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //如果已经消耗move事件，不再拦截
                if (isDragging) {
                    // The flag stays set until the next ACTION_DOWN, UP or CANCEL, so a gesture
                    // that began sideways is never claimed halfway through.
                    return false;
                }
                //获取当前手指位置
                float endY = ev.getY();
                float distanceX = Math.abs(ev.getX() - downX);
                float distanceY = Math.abs(endY - downY);
                // 横向滑动超过阈值时不拦截
                if (distanceX > touchSlop && distanceX > distanceY) {
                    isDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        // Vertical or small moves and every other action are left to SwipeRefreshLayout's own
        // decision.
        return super.onInterceptTouchEvent(ev);
    }

    protected PageSwipeRefreshLayout() {
        super(null);
    }

    public PageSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public PageSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

}
