/*
 * Shows ExpandableItem nodes as one flat list in which expanding a node inserts its children right
 * after it and collapsing removes them again, inside BaseRecyclerAdapter's header and footer
 * layout. TagCallback answers a sticky-header helper: it tells which rows are group heads and
 * which should stick, and builds and binds the sticky view through overridable hooks. It also
 * records where that view was drawn and toggles the group when a tap lands inside it. Callback
 * positions are adapter positions and become list indexes by subtracting getHeaderCount(). The
 * constructor's RecyclerView is used only to scroll back to a collapsed group.
 */
package com.list.library.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.list.library.node.ExpandableItem;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeRecyclerAdapter<T extends ExpandableItem, VH extends BaseRecyclerAdapter.BaseViewHolder> extends BaseRecyclerAdapter<VH> {

    protected List<T> items = new ArrayList<>();
    private String tag = "AbstractTagRecyclerAdapter";
    private RecyclerView recyclerView;

    public TreeRecyclerAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int findGroupHead(int pos) {
        if (items.get(pos).expanded) {
            return pos;
        }
        // Walks back to the nearest item with the expanded flag set; with the flag only on item 2,
        // pos 4 gives 2, and 0 is returned when none is found.
        while (pos >= 0) {
            if (items.get(pos).expanded) {
                return pos;
            }
            pos--;
        }
        return 0;
    }

    public class TagCallback implements ItemCallback {

        private int position;
        private Rect bounds;

        TagCallback() {
        }

        @Override
        public boolean isStickyEnabled(int position) {
            int headerCount = getHeaderCount();
            // Every row at or after the headers spans fully, and with no headers every row does. A
            // position equal to getItemCount() - 1 (the footer row) while the footer is on gives false.
            boolean fullSpan = headerCount <= 0 || headerCount <= position;
            if (position == getItemCount() - 1 && footerEnabled) {
                return false;
            }
            return fullSpan;
        }

        @Override
        public boolean isGroupHeader(int position) {
            int headerCount = getHeaderCount();
            return items.get(position - headerCount).expanded;
        }

        @Override
        public boolean shouldSticky(int position) {
            int headerCount = getHeaderCount();
            return items.get(position - headerCount).header;
        }

        @Override
        public void bindHeaderView(int position, View itemView) {
            int headerCount = getHeaderCount();
            onBindItemView(position - headerCount, itemView);
        }

        @Override
        public View createHeaderView(Context context) {
            return TreeRecyclerAdapter.this.createHeaderView(context);
        }

        @Override
        public void onHeaderDrawn(Rect bounds, int index) {
            // Keeps the bounds and adapter index of the last drawn sticky header for onItemClick
            // to hit-test.
            this.bounds = bounds;
            position = index;
        }

        @Override
        public boolean onItemClick(int itemX, int itemY) {
            if (bounds == null) {
                return false;
            }
            if (!bounds.contains(itemX, itemY)) {
                return false;
            }
            // Converts the stored adapter index to a list index before finding its group head,
            // then collapses or expands it and scrolls.
            int head = findGroupHead(position - getHeaderCount());
            toggleGroup(head, true);
            Log.e("ContentValues", "onClick你点击了：========" + position);
            return true;
        }
    }

    /**
     * 是否展开
     */
    public boolean isExpanded(int pos) {
        ExpandableItem node = items.get(pos);
        // A node counts as expanded when the next item shares its position value, so the last item
        // never counts as expanded.
        return items.size() > pos + 1 && items.get(pos + 1).position == node.position;
    }

    /**
     * 展开和合并
     */
    public void toggleGroup(int pos, boolean scroll) {
        boolean expand = isExpanded(pos);
        ExpandableItem node = items.get(pos);
        if (expand) {
            collapse(pos, scroll);
        } else {
            // A node with no children is not expanded.
            if (node.children.size() == 0) {
                return;
            }
            expand(pos);
        }
    }

    private void collapse(int parent, boolean scroll) {
        ExpandableItem node = items.get(parent);
        int index = parent + 1;
        // Starts at the last child slot, parent + children.size(); for parent 3 with 2 children it
        // checks 5 then 4, going downward so removals don't shift indexes still to be checked.
        index += node.children.size() - 1;
        while (index > parent) {
            ExpandableItem child = items.get(index);
            if (child.position == node.position) {
                items.remove(index);
            }
            index--;
        }
        // shouldSticky reads this flag, so it is cleared here and set again in expand.
        node.header = false;
        notifyDataSetChanged();
        if (scroll) {
            scrollToGroup(parent);
        }
    }

    private void expand(int parent) {
        ExpandableItem node = items.get(parent);
        // Inserts the node's children straight after it, in list order.
        items.addAll(parent + 1, node.children);
        node.header = true;
        notifyDataSetChanged();
    }

    private void scrollToGroup(int group) {
        // Adds the header count to turn the list index into an adapter position.
        recyclerView.getLayoutManager().scrollToPosition(group + getHeaderCount());
    }

    public TagCallback newTagHolder() {
        return new TagCallback();
    }

    /**
     * Returns null unless a subclass supplies the sticky header view.
     */
    public View createHeaderView(Context context) {
        return null;
    }

    /**
     * Does nothing by default; subclasses fill the sticky view for a list index here.
     */
    public void onBindItemView(int position, View headerView) {

    }
}
