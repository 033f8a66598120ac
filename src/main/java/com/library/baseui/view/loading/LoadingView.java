/*
 * A full-area panel with an icon above a label that shows either a spinning loading state or a
 * tappable status message. startLoading spins the icon forever. stopLoading, clear and showState
 * end the spin, and showState stores a value that a later tap passes to ResetCallback.onReset. The
 * loading flag and state together gate taps: a tap while loading, or before any showState (state
 * -1), is ignored. init supplies the three image resources, where 0 means leave the current image.
 */
package com.library.baseui.view.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载视图：加载中（转圈）、状态（图标+文字，点击回调）
 */
public class LoadingView extends LinearLayout implements View.OnClickListener {

    protected ImageView iconView;
    protected TextView textView;
    /** 加载中图标、转动图标、失败图标 */
    protected int loadingRes, rotateRes, failureRes;
    /** 当前状态值，点击时回调（1：重新加载） */
    private int state = -1;
    /**
     * True between startLoading and stopLoading; onClick checks it to ignore taps.
     */
    private boolean loading;
    private ResetCallback callback;

    public LoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFF5F5F5);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setTextSize(14);
        textView.setTextColor(0xFF999999);
        textView.setGravity(Gravity.CENTER);
        // The top padding is in raw pixels, not dp.
        textView.setPadding(0, 24, 0, 0);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The whole panel is the tap target, not just the icon.
        setOnClickListener(this);
    }

    /**
     * @param loadingRes 加载中背景图
     * @param rotateRes  转动图标
     * @param failureRes 失败图标
     */
    public void init(Context context, int loadingRes, int rotateRes, int failureRes) {
        this.loadingRes = loadingRes;
        this.rotateRes = rotateRes;
        this.failureRes = failureRes;
        // A value of 0 leaves the icon without a background.
        if (loadingRes != 0) {
            iconView.setBackgroundResource(loadingRes);
        }
    }

    public void setOnResetLoading(ResetCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始状态：显示加载中
     */
    public void prepare() {
        startLoading();
    }

    public void startLoading() {
        loading = true;
        // Resets state to -1 so that taps do nothing until the next showState.
        state = -1;
        setVisibility(VISIBLE);
        if (rotateRes != 0) {
            iconView.setImageResource(rotateRes);
        }
        textView.setText("加载中...");
        // Pivots on the icon's centre: one linear turn per second, repeated without end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        iconView.startAnimation(rotate);
    }

    public void stopLoading() {
        loading = false;
        iconView.clearAnimation();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 加载成功：隐藏
     */
    public void clear() {
        stopLoading();
        // Hides the panel. The last state value stays, but a panel with GONE visibility gets no
        // taps.
        setVisibility(GONE);
    }

    /**
     * 显示状态
     *
     * @param icon  图标（0：失败图标）
     * @param text  文字
     * @param state 点击时回调的值（1：重新加载）
     */
    public void showState(int icon, String text, int state) {
        stopLoading();
        this.state = state;
        // An icon of 0 falls back to failureRes. If that is also 0, the current image, possibly
        // the spinner icon, stays.
        int res = icon == 0 ? failureRes : icon;
        if (res != 0) {
            iconView.setImageResource(res);
        }
        textView.setText(text);
        setVisibility(VISIBLE);
    }

    /**
     * 加载失败：点击重新加载
     */
    public void setLoadingFailed() {
        // State 1 means a later tap calls onReset(1).
        showState(failureRes, "加载失败，点击重新加载", 1);
    }

    @Override
    public void onClick(View v) {
        if (loading || state == -1 || callback == null) {
            return;
        }
        callback.onReset(state);
    }

    /**
     * 状态点击回调
     */
    public interface ResetCallback {
        void onReset(int type);
    }
}
