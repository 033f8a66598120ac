/*
 * Shows a vertical window of adapter rows around the current index and rebuilds every child on
 * each change instead of recycling them. layoutItems asks the adapter for indices currentItem -
 * half through currentItem + half; indices outside the adapter come back null and are skipped, so
 * fewer rows appear near either end. Tapping a row runs scrollTo, which wraps setCurrentItem
 * between scroll-started and scroll-finished callbacks; setCurrentItem clamps the index, rebuilds
 * and notifies change listeners.
 */
package lorrizo.ui.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lorrizo.ui.wheelview.adapters.WheelTextAdapter;

/**
 * 滚轮选择：显示当前项前后共 visibleItems 项，点击某项即选中（通知 changing 和 scrolling 监听）
 */
public class WheelView extends LinearLayout {

    private WheelTextAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private List<WheelChangedListener> changingListeners = new ArrayList<>();
    private List<WheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds at once; with no adapter this only clears the children.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        layoutItems();
    }

    /**
     * Resets the index to 0 and rebuilds without notifying change listeners.
     */
    public void setViewAdapter(WheelTextAdapter adapter) {
        viewAdapter = adapter;
        currentItem = 0;
        layoutItems();
    }

    public WheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Clamps into 0..count-1, e.g. with 10 items index 12 becomes 9 and -3 becomes 0; does nothing
     * when there is no adapter or it is empty.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        index = Math.max(0, Math.min(index, count - 1));
        // An unchanged index is skipped only when rows are already shown; with no children the
        // view is rebuilt and listeners fire with old equal to new.
        if (index == currentItem && getChildCount() > 0) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        layoutItems();
        // Iterates a copy so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (WheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void layoutItems() {
        // Old rows are always removed, and passing null as the cached view makes the adapter
        // inflate a fresh row for every index.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // An even count shows one extra row, e.g. 4 gives half 2 and five rows.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = viewAdapter.getItem(i, null, this);
            if (item == null) {
                continue;
            }
            // Copied into a final local so each click listener selects its own row index.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollTo(index);
                }
            });
            addView(item);
        }
    }

    /**
     * 选中某项，如同滚动到该项
     */
    private void scrollTo(int index) {
        // Started listeners run before the index changes and finished ones after, so finished
        // listeners see the new current item; both lists are copied before iterating.
        for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
        setCurrentItem(index);
        for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }
}
