/*
 * Pull-down header for loading older messages. It uses the same negative-top-padding scheme as the
 * arrow header, with a shorter height and no arrow. The threshold equals the full height, so the
 * header must be pulled fully open. When it is ready, the animation amount is 0, so it stays open
 * while loading. onRelease shows the done text, and after 500 ms the handler animates it closed;
 * onAnimationEnd then restores the pull hint.
 */
package com.list.library.view.refresh.head;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.list.library.R;

public class LoadMoreHeader extends RefreshHeadView {
    private static final float CHAT_HEAD_HEIGHT = 60.0F;

    private static final int HEAD_RELEASE_REFRESH = 1;
    private static final int HEAD_FINISH_REFRESH = 2;
    private static final int HEAD_PULL_REFRESH = 3;

    private View headerView;
    private TextView hintText;
    private ProgressBar progressBar;

    private int headerHeight;
    private int refreshThreshold;

    private int startPadding;

    public LoadMoreHeader(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CHAT_HEAD_HEIGHT,
                getContext().getResources().getDisplayMetrics());
        // Equal to headerHeight, since onPull caps the offset at headerHeight and only a full pull
        // qualifies.
        refreshThreshold = headerHeight;

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight);
        headerView = LayoutInflater.from(context).inflate(R.layout.item_refresh_chat, null);
        addView(headerView, lp);

        hintText = findViewById(R.id.chat_msg_tv);
        progressBar = findViewById(R.id.chat_progressbar);
        hintText.setText("加载历史消息");

        setPadding(0, headerHeight * -1, 0, 0);
        postInvalidate();
    }

    @Override
    public int getVisiableHeight() {
        return getPaddingTop() + headerHeight;
    }

    private void setRefresh(int typeRefresh) {
        switch (typeRefresh) {
            case HEAD_PULL_REFRESH:
                hintText.setText("下拉加载消息");
                progressBar.setVisibility(View.GONE);
                break;

            case HEAD_RELEASE_REFRESH:
                hintText.setText("加载中...");
                progressBar.setVisibility(View.VISIBLE);
                break;

            case HEAD_FINISH_REFRESH:
                hintText.setText("加载完成");
                progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onPull(float arrowOffset) {
        if (arrowOffset < 0)
            arrowOffset = 0;
        if (arrowOffset > headerHeight) {
            arrowOffset = headerHeight;
        }
        // Example: headerHeight 180 and offset 60 give padding -120, so 60 px show.
        int val = (int) -(headerHeight - arrowOffset);
        setPadding(0, val, 0, 0);
        postInvalidate();

        // 如果正在加载，直接返回
        if (loading) return;

        int top = getPaddingTop();
        int offset = top + headerHeight;
        // Set on every move event, since there is no arrow state to track.
        if (offset >= refreshThreshold) {
            hintText.setText("松开加载消息");
        }
        if (offset < refreshThreshold) {
            hintText.setText("下拉加载消息");
        }
    }

    @Override
    public boolean isReadyToRefresh() {
        int top = getPaddingTop();
        // Visible height; when ready it equals the threshold, so animPadding becomes 0 and no
        // animation runs.
        int animPadding = headerHeight - Math.abs(top);
        boolean readyToRefresh = false;
        if (animPadding >= refreshThreshold) readyToRefresh = true;
        if (readyToRefresh) animPadding -= refreshThreshold;
        if (loading)
            readyToRefresh = false;
        if (!loading && readyToRefresh) {
            loading = true;
            setRefresh(HEAD_RELEASE_REFRESH);
        }
        animatePaddingTo(animPadding);
        return readyToRefresh;
    }

    @Override
    public void onRelease() {
        if (!loading) return;
        setRefresh(HEAD_FINISH_REFRESH);
        // After 500 ms the handler calls onHandleMessage to close the header.
        refreshHandler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Cleared first so that onAnimationEnd resets the header when the closing animation ends.
        loading = false;
        int top = getPaddingTop();
        animatePaddingTo(headerHeight - Math.abs(top));
    }

    private void animatePaddingTo(int to) {
        startPadding = getPaddingTop();
        animatePadding(to, 200);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float currentHeight = (Float) animation.getAnimatedValue();
        int padding = startPadding - (int) currentHeight;
        // Never below fully hidden.
        setPadding(0, padding < (-(headerHeight)) ? -(headerHeight) : padding, 0, 0);
        postInvalidate();
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        // Keeps the open header in place while a load is running.
        if (loading) return;

        setPadding(0, -headerHeight, 0, 0);
        setRefresh(HEAD_PULL_REFRESH);
        invalidate();
    }

}
