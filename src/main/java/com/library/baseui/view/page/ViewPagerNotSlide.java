/*
 * A ViewPager that ignores all touch input, so pages change only from code. setCurrentItem(int)
 * switches pages without the scroll animation.
 */
package com.library.baseui.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能左右滑动的ViewPager，只能通过setCurrentItem切换页面
 */
public class ViewPagerNotSlide extends ViewPager {

    public ViewPagerNotSlide(Context context) {
        super(context);
    }

    public ViewPagerNotSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false without consuming the touch, so swipes can't drag pages.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so the page's children still receive their own touches.
        return false;
    }

    /**
     * 切换页面时不滑动
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
