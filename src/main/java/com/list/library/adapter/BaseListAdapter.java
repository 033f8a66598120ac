/*
 * Base adapter for AdapterView lists: it holds the item list, and subclasses only build each row
 * in buildView. Each mutator ignores null and redraws the whole list with notifyDataSetChanged.
 * Row views attach a PositionClickListener built with their position, and a click passes that
 * position and the clicked view's id to the registered OnItemMoveListener through notifyItemMoved.
 */
package com.list.library.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<>();
    private OnItemMoveListener listener;

    public void setItems(List<T> items) {
        if (items == null) {
            return;
        }

        // Stores the caller's list itself, so later addItems and addItem calls change that same
        // list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items == null) {
            return;
        }

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (item == null) {
            return;
        }

        this.items.add(item);
        notifyDataSetChanged();
    }

    public void insertItem(int index, T item) {
        if (item == null) {
            return;
        }

        // Index must be between 0 and the current size, or List.add throws
        // IndexOutOfBoundsException.
        this.items.add(index, item);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return buildView(i, view, viewGroup);
    }

    protected abstract View buildView(int i, View view, ViewGroup viewGroup);

    protected void notifyItemMoved(int position, int viewId) {
        // With no listener set, clicks are dropped.
        if (listener != null) {
            listener.onItemMoved(position, viewId);
        }
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.listener = listener;
    }

    public interface OnItemMoveListener {

        void onItemMoved(int position, int viewId);

    }

    /**
     * Inner class, so clicks go to the enclosing adapter; the position is fixed when it is built,
     * so a reused row view needs a new listener for its new position.
     */
    public class PositionClickListener implements View.OnClickListener {

        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            notifyItemMoved(position, view.getId());
        }
    }
}
