/*
 * Builds one row view per requested index from a layout, writes the subclass's text into a
 * TextView inside it, and sizes that text by whether the index equals the current item given at
 * construction. Each filled TextView is remembered in itemViews with its row root at the same
 * position in itemRoots. Before adding, rows that no longer have a parent are pruned from both
 * lists, so with WheelView's rebuild on every change only the rows currently shown stay listed.
 */
package lorrizo.ui.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮的文字适配器：每项用 itemLayout 布局，文字放在 itemTextResource 的 TextView 中；
 * 当前项用 maxTextSize，其它项用 minTextSize
 */
public abstract class WheelTextAdapter {

    protected Context context;
    private int itemLayout;
    private int itemTextResource;
    /**
     * Private and written only by the constructor, so the large size stays on this index whatever
     * the wheel's current item becomes.
     */
    private int currentItem;
    private int maxTextSize;
    private int minTextSize;
    private ArrayList<View> itemViews = new ArrayList<>();
    // 与 itemViews 一一对应的项根视图
    private ArrayList<View> itemRoots = new ArrayList<>();

    protected WheelTextAdapter(Context context, int itemLayout, int itemTextResource, int currentItem,
                               int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    /**
     * Takes effect for rows built after the call.
     */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * 建好的文字项（高亮用）
     */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Indices outside 0..count-1 return null, which WheelView skips.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        // With text resource 0 the row itself must be a TextView; otherwise the id is looked up
        // inside it, and a row without a match is returned unfilled and untracked.
        TextView textView = itemTextResource == 0 && view instanceof TextView
                ? (TextView) view : (TextView) view.findViewById(itemTextResource);
        if (textView != null) {
            textView.setText(getItemText(index));
            textView.setTextSize(index == currentItem ? maxTextSize : minTextSize);
            // E.g. after WheelView clears five rows, the first new row drops all five detached
            // entries, while later rows keep the earlier new ones because those were already added
            // to the wheel.
            removeDetachedItems(view);
            // Guards against a reused cached view being listed twice.
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
                itemRoots.add(view);
            }
        }
        return view;
    }

    private void removeDetachedItems(View keep) {
        // Walks backwards so removing an entry does not shift the ones still to be checked; the
        // row being filled is spared because a freshly inflated row has no parent yet.
        for (int i = itemViews.size() - 1; i >= 0; i--) {
            View root = itemRoots.get(i);
            if (root != keep && root.getParent() == null) {
                itemRoots.remove(i);
                itemViews.remove(i);
            }
        }
    }
}
