/*
 * A sliding panel whose top margin moves between 0 and maxTopMargin as the user drags, holding a
 * ListView that takes over scrolling once the panel reaches the top. dispatchTouchEvent decides on
 * each move whether the gesture drags the panel or goes to the list. When a drag begins it cancels
 * the children's gesture, and on release it flings the panel by the measured velocity. setupLayout
 * must run before touches arrive so that maxTopMargin is set. The VelocityTracker is obtained at
 * construction, recycled on detach and obtained again on attach.
 */
package map.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;

import modulebase.common.utils.AppInfo;

/**
 * 带滑动的Layout
 */
public class MapLayout extends RelativeLayout {

    /**
     * 处理滑动的视图
     */
    private ListView listView;
    /**
     * 滑动速率的追踪器
     */
    private VelocityTracker velocityTracker;
    /**
     * 当前是否正在拖动
     */
    boolean dragging;
    /**
     * 按下时的Y坐标
     */
    float touchDownY;
    /**
     * touchDown事件触发时间
     */
    long touchDownTime;
    /**
     * 最后一次滑动的Y坐标值
     */
    private float lastY;
    /**
     * 整个滑动总共滑了多少距离
     */
    int totalMoveDistance;
    /**
     * 是否进行了列表滑动
     */
    boolean listScrolling;
    /**
     * Layout可移动的最大距离
     */
    private int maxTopMargin;
    /**
     * Reused by every animateTo call and cancelled on each touch-down.
     */
    private ValueAnimator animator;

    public MapLayout(Context context) {
        super(context);
        initVelocityTracker();
    }

    public MapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVelocityTracker();
    }

    public MapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVelocityTracker();
    }

    private void initVelocityTracker() {
        // 获取VelocityTracker的实例
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * 设置Layout参数
     */
    public void setupLayout(){
        float screenHeight= AppInfo.getInstance().getScreenHeight();
        float titleHeight= AppInfo.getInstance().dpToPx(42);
        float statusHeight=AppInfo.getInstance().getStatusBarHeight();

        LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // The height fills the screen below the status bar and a 42dp title, and the panel starts
        // collapsed at four fifths of that height. For example, a height of 1000px gives a
        // maxTopMargin of 800, leaving 200px visible.
        lp.height= (int) (screenHeight-titleHeight-statusHeight);
        maxTopMargin=4*(lp.height/5);
        lp.topMargin=maxTopMargin;
        setLayoutParams(lp);

        // The first direct ListView child becomes the scroll target; setListView can replace it
        // later.
        int count=getChildCount();
        for(int i=0;i<count;i++){
            View childView=getChildAt(i);
            if(childView instanceof ListView){
                listView= (ListView) childView;
                break;
            }
        }

        // 消费点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setListView(ListView listView){
        this.listView=listView;
    }

    private boolean isBelowTop(){
        // getTop gives the laid-out position, which follows the top margin set by moveBy and
        // animateTo.
        return getTop()>0;
    }

    private void moveBy(float offsetY){
        // The new top is clamped to the range 0 to maxTopMargin; for example, a top of 790 with an
        // offset of +30 becomes 800. A fresh full-size LayoutParams carrying only this margin
        // replaces the previous one.
        int top= (int) (getTop()+offsetY);
        if(top<0)
            top=0;
        if(top>maxTopMargin)
            top=maxTopMargin;
        LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        lp.topMargin=top;
        setLayoutParams(lp);
    }

    /**
     * @return 当前列表是否可以滚动，如果可以则说明正在处理列表滚动
     */
    private boolean isListScrollable() {
        // The list owns the gesture only when the panel is at its top and the list is not yet at
        // its first item.
        if (listView == null)
            return false;
        if (getTop() != 0)// Layout没有回到顶部
            return false;
        return listView.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undecided. Touch-down also stops any running fling, so the
                // finger takes hold of the panel where it is.
                dragging = false;
                listScrolling = false;
                totalMoveDistance = 0;
                lastY = ev.getRawY();
                touchDownY = lastY;
                touchDownTime = System.currentTimeMillis();
                cancelAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                // Once the list takes the gesture it keeps it until the next touch-down.
                if (!listScrolling)
                    listScrolling = isListScrollable();//是否真正在处理列表滑动事件
                if (listScrolling)
                    dragging = false;
                else {
                    if (!dragging) {
                        // A drag starts only while the panel is below its top. At that moment the
                        // children receive ACTION_CANCEL, so a pressed item or a list scroll ends
                        // cleanly.
                        dragging = isBelowTop();
                        if (dragging) {
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }

                    // moveBy runs on every move the list does not take, even before dragging is
                    // set. For example, at the top with the list at its first item, a downward
                    // move pulls the panel down, and the next move then starts the drag.
                    float y = ev.getRawY();
                    float distance = y - lastY;
                    // Absolute distances are summed, so back-and-forth motion still counts. The
                    // compound assignment truncates the sum to an int at each step.
                    totalMoveDistance += Math.abs(distance);
                    lastY = y;

                    moveBy(distance);
                }
                break;
            case MotionEvent.ACTION_UP:
                long time = System.currentTimeMillis();
                // A tap, meaning less than 10px of total travel in under 200ms, clears dragging so
                // the release reaches the children as a click.
                if (totalMoveDistance < 10 && (time - touchDownTime < 200))// 轻击时，忽略滚动
                    dragging = false;

                if (dragging) {// 拖动时，触发fling
                    // 计算手指滑动的速度。
                    velocityTracker.computeCurrentVelocity(1000, 1000);
                    float velocity = velocityTracker.getYVelocity();
                    float upY = ev.getRawY();
                    if (upY > touchDownY) {// 下滑
                        velocity = Math.abs(velocity);
                    } else if (upY < touchDownY) {// 上滑
                        velocity = -Math.abs(velocity);
                    }
                    fling(velocity);
                }
                //滑动结束，清除滑动速率追踪器所有数据
                velocityTracker.clear();
                break;
        }
        // While dragging, the event is consumed here and never reaches the children.
        if (dragging)
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Keeps the children from handling moves that belong to the drag.
        if (dragging)
            return true;
        else
            return super.onInterceptTouchEvent(ev);
    }

    /**
     * 缩起
     */
    public boolean collapse() {
        // Scrolls the list back to its first item and animates the panel down to maxTopMargin.
        // Returns whether an animation was started, which is false when the panel is already
        // collapsed.
        int currTop = getTop();
        boolean needAnim = currTop != maxTopMargin;//顶部距离不是最大值时采取动画
        if (listView != null)
            listView.setSelection(0);
        if (needAnim)
            animateTo(currTop, maxTopMargin);
        return needAnim;
    }

    private void cancelAnimation() {
        if (animator == null)
            return;
        animator.cancel();
    }

    private void fling(float velocity) {
        // Pushing further past an edge does nothing. Otherwise the velocity in px per second is
        // added directly to top as pixels and clamped; for example, a top of 300 with a velocity
        // of -1000 gives -700, which is clamped to 0.
        int top = getTop();
        if (top == 0 && velocity < 0)
            return;
        if (top == maxTopMargin && velocity > 0)
            return;
        float target = top + velocity;
        if (target < 0)
            target = 0;
        if (target > maxTopMargin)
            target = maxTopMargin;
        animateTo(top, target);
    }

    private void animateTo(float current, float target) {
        if (animator == null) {
            animator = ValueAnimator.ofFloat();
        }
        // Stopping the old run and removing its listeners before reuse means that only the new
        // update listener moves the panel.
        animator.cancel();
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.setFloatValues(current, target);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the margin through a new LayoutParams, the same way moveBy does.
                float currY = (float) animation.getAnimatedValue();
                LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                lp.topMargin= (int) currY;
                MapLayout.this.setLayoutParams(lp);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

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
        });
        animator.start();
    }

    private void releaseVelocityTracker() {
        if (null == velocityTracker) {
            return;
        }
        // 重置追踪器
        velocityTracker.clear();
        // 对象回收到内存池内
        velocityTracker.recycle();
        // Set to null so that onAttachedToWindow knows to obtain a new tracker.
        velocityTracker = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (velocityTracker == null)
            initVelocityTracker();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseVelocityTracker();
    }
}
