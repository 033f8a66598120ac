// Stand-in for MPAndroidChart's drawing area (com.github.mikephil.charting.utils).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    /**
     * Never sized in this stub, so every content edge stays 0.
     */
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }
}
