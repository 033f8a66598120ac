/*
 * Blocks finger scrolling of a RecyclerView by refusing each gesture at touch down. Returning
 * false for ACTION_DOWN means the view is not sent the rest of that gesture, so drags never reach
 * RecyclerView's own scrolling.
 */
package mmine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Describe: 增加禁止手动滑动
 */
public class UntouchRecycleView extends RecyclerView {

    public UntouchRecycleView(Context context) {
        super(context);
    }

    public UntouchRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UntouchRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
            // Lets ancestors intercept again, so an enclosing scrolling view can take the gesture
            // instead.
            getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            default:
                return super.onTouchEvent(e);
        }
    }
}
