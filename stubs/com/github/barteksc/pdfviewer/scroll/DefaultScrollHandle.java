// Stand-in for the barteksc PDF viewer's default scroll handle (com.github.barteksc.pdfviewer.scroll):
// a label at the right edge showing "page / pages".
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * This label ignores touches; the library's handle can be dragged to scroll, and it hides after a
 * delay.
 */
public class DefaultScrollHandle extends TextView implements ScrollHandle {
    public DefaultScrollHandle(Context context) {
        super(context);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xCCDDDDDD);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        pdfView.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void setPageNum(int pageNum, int pageCount) {
        setText(pageNum + " / " + pageCount);
    }
}
