/*
 * Pull-to-refresh header with an arrow. Its visible height comes from a negative top padding:
 * -headerHeight hides it and 0 shows it fully. onPull sets the padding from the pull distance and
 * flips the arrow at the threshold. On finger lift, isReadyToRefresh starts loading if the header
 * is past the threshold and animates the padding. Then onRelease shows the done text, and 500 ms
 * later the handler closes the header; onAnimationEnd resets it to the hidden pull state once
 * loading is false.
 */
package com.list.library.view.refresh.head;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.list.library.R;

public class ArrowRefreshHeader extends RefreshHeadView {
    /**
     * Sizes in dp, converted to pixels in init.
     */
    private static final float REFRESH_HEAD_HEIGHT = 165.0F;
    private static final float REFRESH_THRESHOLD = 80.0F;

    private static final int HEAD_RELEASE_REFRESH = 1;
    private static final int HEAD_FINISH_REFRESH = 2;
    private static final int HEAD_PULL_REFRESH = 3;

    private View headerView;
    private TextView hintText;
    private TextView timeText;
    private ProgressBar progressBar;
    private ImageView arrowImage;

    /**
     * Pixel height; also the largest pull offset accepted.
     */
    private int headerHeight;
    private int refreshThreshold;

    /**
     * Whether the arrow is turned up; keeps each rotation from restarting on every move event.
     */
    private boolean arrowFlipped;
    /**
     * Padding when the current animation began; onAnimationUpdate subtracts the animated value
     * from it.
     */
    private int startPadding;

    public ArrowRefreshHeader(Context context, String hintMsg) {
        super(context);
        init(context, hintMsg);
    }

    private void init(Context context, String hintMsg) {
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFRESH_HEAD_HEIGHT,
                getContext().getResources().getDisplayMetrics());
        refreshThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFRESH_THRESHOLD,
                getContext().getResources().getDisplayMetrics());

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight);
        headerView = LayoutInflater.from(context).inflate(R.layout.item_refresh_header, null);
        addView(headerView, lp);

        TextView hintTv = findViewById(R.id.refresh_hint_tv);
        hintTv.setText(hintMsg);
        hintText = findViewById(R.id.refresh_msg_tv);
        timeText = findViewById(R.id.refresh_time_tv);
        progressBar = findViewById(R.id.refresh_progressbar);
        arrowImage = findViewById(R.id.refresh_arrows_iv);
        progressBar.setVisibility(View.GONE);

        // Starts fully hidden.
        setPadding(0, headerHeight * -1, 0, 0);
        postInvalidate();
    }


    /**
     * 设置最新的更新消息
     *
     * @param msg 更新消息
     */
    public void setMsgTime(String msg) {
        timeText.setText(msg);
    }

    @Override
    public int getVisiableHeight() {
        // 0 when hidden, headerHeight when fully shown.
        return getPaddingTop() + headerHeight;
    }

    private void setRefresh(int typeRefresh) {
        switch (typeRefresh) {
            case HEAD_PULL_REFRESH:
                hintText.setText("下拉可以刷新");
                progressBar.setVisibility(View.GONE);
                arrowImage.setVisibility(View.VISIBLE);
                break;

            case HEAD_RELEASE_REFRESH:
                arrowImage.clearAnimation();
                arrowFlipped = false;
                hintText.setText("刷新中...");
                arrowImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;

            case HEAD_FINISH_REFRESH:
                hintText.setText("刷新完成");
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

        // Example: headerHeight 300 and offset 120 give padding -180, leaving 120 px visible.
        int val = (int) -(headerHeight - arrowOffset);
        setPadding(0, val, 0, 0);
        postInvalidate();

        // 如果正在加载，直接返回
        if (loading) return;

        int top = getPaddingTop();
        int offset = top + headerHeight;
        // Crossing the threshold in either direction turns the arrow once and swaps the hint.
        if (offset >= refreshThreshold && !arrowFlipped) {
            arrowFlipped = true;
            rotateArrow(arrowImage, 0.0f, 180.0f, 200, true);
            hintText.setText("松开刷新");
        }
        if (offset < refreshThreshold && arrowFlipped) {
            arrowFlipped = false;
            rotateArrow(arrowImage, 180.0f, 0.0f, 200, false);
            hintText.setText("下拉可以刷新");
        }
    }

    @Override
    public boolean isReadyToRefresh() {
        int top = getPaddingTop();
        // Visible height. Example: headerHeight 300, threshold 150, padding -100 gives 200: it is
        // ready, and 50 is animated away to leave 150 showing. With padding -200, 100 is visible:
        // it is not ready, and all 100 is animated away to hide it.
        int animPadding = headerHeight - Math.abs(top);
        boolean readyToRefresh = false;
        if (animPadding >= refreshThreshold) readyToRefresh = true;
        // If the result is 0, animatePadding does nothing and the header stays where it is.
        if (readyToRefresh) animPadding -= refreshThreshold;
        if (loading)
            readyToRefresh = false;
        // Only the first ready release starts loading; while loading, the header still settles but
        // false is returned.
        if (!loading && readyToRefresh) {
            loading = true;
            setRefresh(HEAD_RELEASE_REFRESH);
        }
        animatePaddingTo(animPadding);
        return readyToRefresh;
    }

    @Override
    public void onRelease() {
        // Does nothing unless a refresh was started.
        if (!loading) return;
        setRefresh(HEAD_FINISH_REFRESH);
        // Shows the done text for 500 ms before closing.
        refreshHandler.sendEmptyMessageDelayed(1, 500);
    }


    @Override
    protected void onHandleMessage(Message msg) {
        // Cleared before animating so that onAnimationEnd performs the reset.
        loading = false;
        int top = getPaddingTop();
        // Animates by the whole visible height, which closes the header.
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
        // Clamped so the padding never goes below fully hidden.
        setPadding(0, padding < (-(headerHeight)) ? -(headerHeight) : padding, 0, 0);
        postInvalidate();
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        // While loading, the header keeps its settled position showing progress.
        if (loading) return;

        setPadding(0, -headerHeight, 0, 0);
        setRefresh(HEAD_PULL_REFRESH);
        invalidate();
    }

}
