// Stand-in for the barteksc PDF viewer's page listener (com.github.barteksc.pdfviewer.listener).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
