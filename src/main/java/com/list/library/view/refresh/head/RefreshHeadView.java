/*
 * Base view for refresh headers. It holds the loading flag, a Handler that forwards messages to
 * onHandleMessage, one reusable padding animator that reports to this object, and cached arrow
 * rotations. Its RefreshListener methods and animator callbacks do nothing here; subclasses
 * override them.
 */
package com.list.library.view.refresh.head;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

public class RefreshHeadView extends LinearLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, RefreshCustomList.RefreshListener {
    private RotateAnimation arrowUpAnim;
    private RotateAnimation arrowDownAnim;
    /**
     * True from a ready release until the subclass's delayed message handler clears it.
     */
    protected boolean loading;
    protected RefreshHandler refreshHandler;

    private ValueAnimator animator;

    public RefreshHeadView(Context context) {
        super(context);
        initHandler();
    }

    private void initHandler() {
        // A Handler built with no Looper argument binds to the current thread's Looper, so the
        // view must be created on a thread that has one, such as the UI thread.
        refreshHandler = new RefreshHandler();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Each direction's animation is built once from the first call's from, to and duration, and
     * reused afterwards; fillAfter keeps the final angle.
     */
    public void rotateArrow(View arrowImage, float from, float to, int duration, boolean up) {
        arrowImage.clearAnimation();
        if (up && arrowUpAnim == null) {
            arrowUpAnim = new RotateAnimation(from, to,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            arrowUpAnim.setDuration(duration);
            arrowUpAnim.setFillAfter(true);
        }

        if (!up && arrowDownAnim == null) {
            arrowDownAnim = new RotateAnimation(from, to,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            arrowDownAnim.setDuration(duration);
            arrowDownAnim.setFillAfter(true);
        }

        RotateAnimation arrowAnim = (up ? arrowUpAnim
                : arrowDownAnim);
        arrowImage.startAnimation(arrowAnim);
        arrowAnim.start();
    }

    public void animatePadding(int padding, int duration) {
        // A zero amount starts nothing, so no end callback follows.
        if (padding == 0)
            return;

        if (animator == null) {
            // Created once with its listeners attached once; setFloatValues below makes the
            // animated values Float, as subclasses expect.
            animator = ValueAnimator.ofInt();
            animator.addUpdateListener(this);
            animator.addListener(this);
        }

        // Cancelling a running animation fires onAnimationEnd before the new run starts.
        animator.cancel();
        animator.setFloatValues(0, padding);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void onPull(float offset) {

    }

    protected void onHandleMessage(Message msg) {

    }

    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onHandleMessage(msg);
        }
    }

    @Override
    public boolean isReadyToRefresh() {
        return false;
    }

    @Override
    public void onRelease() {

    }

    public RefreshCustomList.RefreshListener getRenovationListener() {
        // Each header acts as its own listener.
        return this;
    }

    public int getVisiableHeight() {
        return 0;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }
}
