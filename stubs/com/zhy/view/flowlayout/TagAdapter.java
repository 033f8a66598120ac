// Stand-in for the zhy tag adapter (com.zhy.view.flowlayout): makes one view per tag and holds the
// tags selected at first.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> preCheckedList = new HashSet<>();
    private TagFlowLayout owner;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public TagAdapter(T[] datas) {
        this.datas = Arrays.asList(datas);
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Selects these tags (replacing the selection). */
    public void setSelectedList(int... positions) {
        preCheckedList.clear();
        for (int p : positions) preCheckedList.add(p);
        notifyDataChanged();
    }

    public void setSelectedList(Set<Integer> positions) {
        preCheckedList.clear();
        if (positions != null) preCheckedList.addAll(positions);
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return preCheckedList;
    }

    /** Rebuilds the tag views. */
    public void notifyDataChanged() {
        if (owner != null) owner.changeAdapter();
    }

    void attach(TagFlowLayout layout) {
        this.owner = layout;
    }
}
