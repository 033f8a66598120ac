// Stand-in for the zhy tag flow layout (com.zhy.view.flowlayout): shows an adapter's tags in a flow
// layout; a tap toggles a tag's checked state (at most maxSelectCount, -1 for no limit; with 1 a tap
// moves the selection) and is reported to OnTagClickListener. Tag views get the checked state from
// their wrapper, so state_checked drawables work.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    /**
     * The attributes are passed on but max_select is not read from them, unlike the zhy
     * TagFlowLayout. The limit stays -1 (no limit) unless setMaxSelectCount is called.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        selected.clear();
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void changeAdapter() {
        removeAllViews();
        if (!adapter.getPreCheckedList().isEmpty()) {
            selected.clear();
            selected.addAll(adapter.getPreCheckedList());
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = ((TagAdapter) adapter).getView(this, i, adapter.getItem(i));
            final TagView wrapper = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            if (tag.getLayoutParams() != null) {
                wrapper.setLayoutParams(generateLayoutParams(tag.getLayoutParams()));
            }
            wrapper.addView(tag);
            wrapper.setChecked(selected.contains(i));
            final int position = i;
            wrapper.setOnClickListener(v -> {
                toggle(wrapper, position);
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(wrapper, position, TagFlowLayout.this);
                }
            });
            addView(wrapper);
        }
    }

    private void toggle(TagView view, int position) {
        if (view.isChecked()) {
            view.setChecked(false);
            selected.remove(position);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            int old = selected.iterator().next();
            ((TagView) getChildAt(old)).setChecked(false);
            selected.clear();
            view.setChecked(true);
            selected.add(position);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            view.setChecked(true);
            selected.add(position);
        } else {
            return;
        }
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    /** The selected tag positions, in order. */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(selected);
    }

    public void clearSelected() {
        selected.clear();
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(false);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) mergeDrawableStates(state, CHECKED_STATE);
            return state;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
