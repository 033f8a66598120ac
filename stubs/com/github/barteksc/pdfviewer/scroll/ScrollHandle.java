// Stand-in for the barteksc PDF viewer's scroll handle (com.github.barteksc.pdfviewer.scroll).
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    void setupLayout(PDFView pdfView);

    void setPageNum(int pageNum, int pageCount);
}
