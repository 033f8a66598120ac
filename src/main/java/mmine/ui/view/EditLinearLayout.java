/*
 * Lets an EditText inside a ScrollView scroll its own text. On each touch down it tells the parent
 * ScrollView whether it may intercept: when the text has more lines than lineLimit the parent is
 * barred, so the drag reaches the text, and lifting or cancelling hands scrolling back to the
 * parent. lockScroll leaves the parent free for good. Without setParentScrollview the layout
 * behaves as a plain LinearLayout.
 */
package mmine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Describe: 可垂直滚动的文本编辑
 */
public class EditLinearLayout extends LinearLayout {
    public EditLinearLayout(Context context) {
        super(context);
    }

    /**
     * Set only by lockScroll and never cleared.
     */
    private boolean scrollLocked = false;
    private EditText editText;
    /**
     * At zero, any text laid out with one or more lines is already over the limit.
     */
    private int lineLimit = 0;

    public EditLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ScrollView parentScrollView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //布局里的输入框
        for (int i = 0; i < getChildCount(); i++) {
            // The loop keeps going, so with several EditText children the last one is used.
            if (getChildAt(i) instanceof EditText) editText = (EditText) getChildAt(i);
        }
    }

    public void setParentScrollview(ScrollView scrollView) {
        parentScrollView = scrollView;
    }

    //锁定
    public void lockScroll(){
        scrollLocked = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (parentScrollView == null)
            return super.onInterceptTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollLocked)
                    setParentScrollAble(true);
                else
                    setParentScrollAble(editText.getLineCount() > lineLimit ? false : true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setParentScrollAble(true);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * @param flag parent方案是否阻止childView的触摸事件
     */
    private void setParentScrollAble(boolean flag) {
        // The locked state overrides the caller, so a locked layout always leaves the parent free
        // to scroll.
        flag = scrollLocked ? true : flag;
        // The parent call has the opposite sense: a flag of true becomes a request that does not
        // disallow interception.
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }
}
