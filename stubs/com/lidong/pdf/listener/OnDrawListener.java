// Stand-in for the lidong PDF view's page layer listener (com.lidong.pdf.listener): lets the app draw
// over each page.
package com.lidong.pdf.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
