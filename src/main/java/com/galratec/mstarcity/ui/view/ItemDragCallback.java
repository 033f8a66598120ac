/*
 * Lets an ItemTouchHelper reorder a list by dragging. getMovementFlags allows drag in four
 * directions in a grid and vertically otherwise, with swipe turned off. onMove swaps the two
 * entries in the shared list and tells the adapter. The adapter must show this same list, or the
 * views and data drift apart.
 */
package com.galratec.mstarcity.ui.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * 长按拖动列表项调整顺序：交换列表里的元素并通知适配器（列表和适配器是页面上的同一份）
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private final List<?> list;
    private final RecyclerView.Adapter<?> adapter;

    public ItemDragCallback(Object owner, List<?> list, RecyclerView.Adapter<?> adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        // A position can be -1 (NO_POSITION) while a layout is pending, or point past the list at
        // a row such as a footer; such moves are refused.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= list.size() || toPosition >= list.size()) {
            return false;
        }
        Collections.swap(list, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
