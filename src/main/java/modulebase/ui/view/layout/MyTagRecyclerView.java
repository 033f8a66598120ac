package modulebase.ui.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.ItemCallback;

/**
 * 带悬浮分组头的列表：点在悬浮头上时交给 ItemCallback.onItemClick（如展开、收起分组）
 */
public class MyTagRecyclerView extends RecyclerView {

    private ItemCallback tagListener;

    public MyTagRecyclerView(Context context) {
        super(context);
    }

    public MyTagRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecyclerTagListener(ItemCallback listener) {
        this.tagListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (tagListener != null && e.getAction() == MotionEvent.ACTION_UP
                && tagListener.onItemClick((int) e.getX(), (int) e.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }
}
