/*
 * Grid that listens to its own scrolling to show a date label. While moving, showView shows the
 * date of the first visible item, and it is hidden when scrolling goes idle. Adapter items are
 * cast to ImageItem, so the adapter must return ImageItem from getItem.
 */
package com.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.model.image.ImageItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片格子：滚动时 showView 显示第一张可见图片的日期，停下时隐去
 */
public class ImageGridView extends GridView implements AbsListView.OnScrollListener {

    private TextView showView;
    /**
     * One formatter per view, used only from the scroll callbacks.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setShowView(TextView showView) {
        this.showView = showView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (showView != null) {
            showView.setVisibility(scrollState == SCROLL_STATE_IDLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips work before a label or adapter is set, and when nothing is visible, so getItem is
        // never asked for a missing position.
        if (showView == null || visibleItemCount == 0 || getAdapter() == null) {
            return;
        }
        ImageItem item = (ImageItem) getAdapter().getItem(firstVisibleItem);
        // A time of 0 or less clears the text instead of showing the epoch date.
        showView.setText(item.time > 0 ? format.format(new Date(item.time)) : "");
    }
}
