// Stand-in for the barteksc PDF viewer (com.github.barteksc.pdfviewer): shows the pages of a PDF,
// rendered by the platform's android.graphics.pdf.PdfRenderer, one under the other in a scrolling
// column, and reports loading, page changes and page errors.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends FrameLayout {
    private final ScrollView scrollView;
    private final LinearLayout pages;
    private final List<ImageView> pageViews = new ArrayList<>();
    private int pageCount;
    private int currentPage = -1;
    private OnPageChangeListener pageChangeListener;
    private ScrollHandle scrollHandle;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this::updateCurrentPage);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return Math.max(currentPage, 0);
    }

    /** Called after a page is drawn into its bitmap; subclasses may draw over it. */
    protected void onPageRendered(Canvas canvas, float pageWidth, float pageHeight, int page) {
    }

    private void updateCurrentPage() {
        if (pageViews.isEmpty()) {
            return;
        }
        int y = scrollView.getScrollY() + scrollView.getHeight() / 2;
        int page = 0;
        for (int i = 0; i < pageViews.size(); i++) {
            if (pageViews.get(i).getTop() <= y) page = i;
        }
        setCurrentPage(page);
    }

    private void setCurrentPage(int page) {
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        if (scrollHandle != null) scrollHandle.setPageNum(page + 1, pageCount);
        if (pageChangeListener != null) pageChangeListener.onPageChanged(page, pageCount);
    }

    private void load(Configurator c) {
        pages.removeAllViews();
        pageViews.clear();
        pageCount = 0;
        currentPage = -1;
        pageChangeListener = c.onPageChange;
        // Every page is rendered here, on the calling thread, into a bitmap as wide as the view,
        // whereas the barteksc library decodes in the background and renders only the parts in
        // sight.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int spacingPx = (int) (c.spacing * getResources().getDisplayMetrics().density);
        int page = 0;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            for (page = 0; page < pageCount; page++) {
                try (PdfRenderer.Page p = renderer.openPage(page)) {
                    int height = Math.max(1, (int) ((float) width * p.getHeight() / p.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    onPageRendered(new Canvas(bitmap), width, height, page);
                    ImageView iv = new ImageView(getContext());
                    iv.setAdjustViewBounds(true);
                    iv.setImageBitmap(bitmap);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = spacingPx;
                    pages.addView(iv, lp);
                    pageViews.add(iv);
                }
            }
        } catch (Throwable t) {
            // Any failure, including one opening the file, goes to onPageError with the page
            // reached (0 if the file never opened), and pages already added stay shown; the
            // barteksc library reports a failed document load through a separate onError listener.
            if (c.onPageError != null) c.onPageError.onPageError(page, t);
            return;
        }
        if (c.scrollHandle != null && scrollHandle == null) {
            scrollHandle = c.scrollHandle;
            scrollHandle.setupLayout(this);
        }
        if (c.onLoad != null) c.onLoad.loadComplete(pageCount);
        final int start = Math.max(0, Math.min(c.defaultPage, pageCount - 1));
        setCurrentPage(start);
        if (start > 0) {
            post(() -> scrollView.scrollTo(0, pageViews.get(start).getTop()));
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacing;
        /**
         * swipeHorizontal and enableSwipe are only stored: pages always stack in one vertical
         * column that scrolls, whereas the barteksc library lays pages side by side or locks
         * scrolling when these are set.
         */
        private boolean swipeHorizontal;
        private boolean enableSwipe = true;
        private boolean annotationRendering;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageErrorListener onPageError;
        private ScrollHandle scrollHandle;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        /** In dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.swipeHorizontal = horizontal;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            this.enableSwipe = enable;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            this.annotationRendering = enable;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageError = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            this.scrollHandle = handle;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
