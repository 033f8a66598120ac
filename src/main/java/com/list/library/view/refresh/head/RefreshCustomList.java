/*
 * Extends the load-more list with a pull-down header. addHead creates an arrow header or a
 * message-loading header, adds it as the list's first header, and uses the header itself as the
 * RefreshListener. A drag at the top of the list is scaled and passed to onPull, and the list does
 * not scroll. On finger lift, a ready header triggers onLoadMore(true) on the listener.
 * finishLoadMore removes the footer and also tells the header to finish.
 */
package com.list.library.view.refresh.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.list.library.view.LoadMoreListView;

public class RefreshCustomList extends LoadMoreListView {
    // 下拉距离与头部位移的比率
    private static final float ARROWS_HEAD_RATE = 1.8F;

    /**
     * Raw screen Y of the reference touch point; reset on each down event.
     */
    private float downY = -1;

    private boolean refreshEnabled = true;
    private RefreshHeadView headView;

    private RefreshListener refreshListener;

    /**
     * Set once a gesture has moved the header; the list's own scrolling is skipped for the rest of
     * that gesture.
     */
    private boolean pulling;

    public RefreshCustomList(Context context) {
        super(context);
        initView(context);
    }

    public RefreshCustomList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshCustomList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setHeadType(int type) {
        addHead(type, "");
    }

    /**
     * @param type 1：箭头刷新头部   2：加载消息头部
     */
    public void addHead(int type, String hintText) {
        // Only types 1 and 2 assign a header.
        switch (type) {
            case 1:
                headView = new ArrowRefreshHeader(getContext(), hintText);
                break;

            case 2:
                headView = new LoadMoreHeader(getContext());
                break;
        }

        // The header returns itself, so the header view and the listener are the same object.
        refreshListener = headView.getRenovationListener();
        addHeaderView(headView);
    }

    /**
     * 设置最新更新信息
     *
     * @param msg 更新信息
     */
    public void setMsgTime(String msg) {
        if (headView == null)
            return;
        if (!(headView instanceof ArrowRefreshHeader))
            return;

        ((ArrowRefreshHeader) headView).setMsgTime(msg);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded in the intercept step so that the down position is captured even when a
            // child handles the touch.
            downY = event.getRawY();
            pulling = false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When refreshEnabled is false, pull handling is skipped entirely and the list scrolls
        // normally.
        if (!refreshEnabled)
            return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshListener != null
                        && refreshListener.isReadyToRefresh()) {
                    if (loadingListener != null) {
                        loadingListener.onLoadMore(true);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float rawY = event.getRawY();
                float offsetY = rawY - downY;

                if (refreshListener == null) {
                    if (!pulling) {
                        return super.onTouchEvent(event);
                    }
                    return false;
                }
                // Pulls only when the first row is visible, the header is partly shown or the
                // finger moved down, and no load is running. Dragging up while the header shows
                // therefore shrinks it.
                if (getFirstVisiblePosition() == 0
                        && (headView.getVisiableHeight() > 0 || offsetY > 0)
                        && !headView.isLoading()) {
                    // Pulling stays true for the rest of the gesture, so false is returned and
                    // ListView does not scroll.
                    refreshListener.onPull(offsetY / ARROWS_HEAD_RATE);
                    pulling = true;

                    if (!pulling) {
                        return super.onTouchEvent(event);
                    }
                    return false;
                }

                // Otherwise the reference follows the finger, so a pull measures from where the
                // list reached its top.
                downY = event.getRawY();
                break;
        }

        if (!pulling) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public void finishLoadMore() {
        super.finishLoadMore();
        if (refreshListener == null)
            return;
        refreshListener.onRelease();
    }

    private void initView(Context context) {
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public interface RefreshListener {
        void onPull(float offset);
        boolean isReadyToRefresh();
        void onRelease();
    }

}
