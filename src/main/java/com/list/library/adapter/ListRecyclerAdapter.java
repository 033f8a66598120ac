/*
 * Backs BaseRecyclerAdapter's data rows with a list and gives setters that replace or append items
 * and redraw everything; getItem takes a data position, that is, an adapter position minus the
 * header count.
 */
package com.list.library.adapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListRecyclerAdapter<T, VH extends BaseRecyclerAdapter.BaseViewHolder> extends BaseRecyclerAdapter<VH> {

    protected List<T> items = new ArrayList<>();

    public void setItems(List<T> items) {
        if (items == null) {
            return;
        }

        // Keeps the caller's list itself; null leaves the current list as it is.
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

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }
}
