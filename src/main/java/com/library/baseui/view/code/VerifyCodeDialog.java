/*
 * A text view that acts as a "get code" button with a timed lockout. A tap hands the view to
 * VerifyCodeCallback.onRequestCode; nothing here starts the countdown, so outside code must call
 * startCountDown. startCountDown and the tick runnable, posted on a main-looper handler, count
 * remainSeconds down once a second and show a two-digit "NNs" label while the view is disabled. At
 * zero the view is enabled again and shows the retry text. The counting flag is shared: onClick
 * reads it to ignore taps, and the window attach and detach hooks read it to pause and resume
 * ticking.
 */
package com.library.baseui.view.code;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 获取验证码按钮：点击时交给 VerifyCodeCallback 去请求，请求成功后倒计时，倒计时中不能再点。
 * 颜色 textColors[0] 可点击，textColors[1] 倒计时中；背景 bgIcons 同样两态。
 */
public class VerifyCodeDialog extends AppCompatTextView implements View.OnClickListener {

    /**
     * 倒计时秒数
     */
    protected int countDownSeconds = 60;
    /**
     * Seconds still to show. Each tick displays the value and then decrements it, so a 60-second
     * run shows 60 down to 01 and then the idle text.
     */
    private int remainSeconds;
    /**
     * True from startCountDown until a tick reaches zero or reset runs. onClick checks it to block
     * taps, and onAttachedToWindow checks it to restart ticking.
     */
    private boolean counting;
    /**
     * Index 0 is the idle color and index 1 the counting color; bgIcons uses the same indexes. A
     * null or too-short array leaves the current look unchanged.
     */
    private int[] textColors;
    private int[] bgIcons;
    /**
     * Bound to the main looper, so each tick runs on the UI thread and may update the text.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected VerifyCodeCallback codeCallback;
    private OnCountDownListener countDownListener;

    public VerifyCodeDialog(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        showIdle("获取验证码");
    }

    public VerifyCodeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        showIdle("获取验证码");
    }

    /**
     * Only stored here. The colors show at the next applyState, which initView, reset or
     * startCountDown triggers, because the constructors ran showIdle before any colors existed.
     */
    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
    }

    public void setBgIcons(int[] bgIcons) {
        this.bgIcons = bgIcons;
    }

    /**
     * Read only by the next startCountDown. A value of 0 or less makes the first tick finish at
     * once with the retry text.
     */
    public void setCountDownSeconds(int seconds) {
        this.countDownSeconds = seconds;
    }

    /**
     * 应用颜色并显示“获取验证码”
     */
    public void initView() {
        setOnClickListener(this);
        showIdle("获取验证码");
    }

    /**
     * Registers the click listener too, so a tap reaches the callback even if initView is never
     * called.
     */
    public void setOnRequestCode(VerifyCodeCallback codeCallback) {
        this.codeCallback = codeCallback;
        setOnClickListener(this);
    }

    public void setOnCountDownListener(OnCountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public boolean isCounting() {
        return counting;
    }

    @Override
    public void onClick(View v) {
        // Taps during a countdown, or with no callback set, do nothing.
        if (counting || codeCallback == null) {
            return;
        }
        codeCallback.onRequestCode(this);
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Clears any pending tick first. Restarting mid-count would otherwise leave two tick
        // chains, each decrementing remainSeconds, so the count would run twice as fast.
        handler.removeCallbacks(tick);
        counting = true;
        remainSeconds = countDownSeconds;
        applyState(1);
        if (countDownListener != null) {
            countDownListener.onCountDownStart();
        }
        // The first tick runs synchronously, so the full count shows at once. Later ticks follow
        // every 1000 ms.
        tick.run();
    }

    /**
     * 停止倒计时，回到可点击状态
     */
    public void reset() {
        // Cancels the pending tick so the count can't overwrite the idle text afterwards.
        handler.removeCallbacks(tick);
        counting = false;
        showIdle("获取验证码");
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reached one second after "01" is shown. It ends the chain by not posting again.
            if (remainSeconds <= 0) {
                counting = false;
                showIdle("重新获取");
                if (countDownListener != null) {
                    countDownListener.onCountDownFinish();
                }
                return;
            }
            // Pads to two digits: 9 becomes "09" and 10 stays "10". The same string goes to the
            // listener.
            String second = remainSeconds < 10 ? "0" + remainSeconds : String.valueOf(remainSeconds);
            setText(second + "s");
            if (countDownListener != null) {
                countDownListener.onCountDownTick(second);
            }
            remainSeconds--;
            handler.postDelayed(this, 1000);
        }
    };

    private void showIdle(String text) {
        setText(text);
        applyState(0);
    }

    private void applyState(int index) {
        // Index 0 (idle) enables the view and index 1 (counting) disables it.
        setEnabled(index == 0);
        if (textColors != null && textColors.length > index) {
            setTextColor(textColors[index]);
        }
        if (bgIcons != null && bgIcons.length > index) {
            setBackgroundResource(bgIcons[index]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while the view is detached. counting stays true and remainSeconds keeps its
        // value.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes from the stored remainSeconds. Time spent detached isn't subtracted, so the
        // countdown takes longer in wall time.
        if (counting) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    /**
     * 验证码的请求和校验
     */
    public interface VerifyCodeCallback {
        /**
         * 点击了按钮，需要请求验证码
         */
        void onRequestCode(VerifyCodeDialog codeDialog);

        /**
         * 验证码请求结束：1 成功，0 失败
         */
        void onRequestCodeResult(int tag);

        /**
         * 验证码校验结果
         */
        void onVerifyResult(boolean isSuccess, Object content);
    }

    /**
     * 倒计时，second 是两位的剩余秒数
     */
    public interface OnCountDownListener {
        void onCountDownStart();

        void onCountDownTick(String second);

        void onCountDownFinish();
    }
}
