/*
 * Base class for ListView-style adapters that inflate one layout resource per row and let
 * subclasses fill the row in bindAt. getView obtains a ViewHolder: a new one when the list passes
 * no convertView, otherwise the one stored in the recycled view's tag. It then calls bind and
 * bindAt with the item at that position. Each holder caches child views by id, so repeated
 * findView calls skip searching the view tree. The items list is public and replaceable, and
 * setItems does not notify the list, so callers must call notifyDataSetChanged themselves.
 */
package modulebase.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *  套用 BaseAdapter的getView
 *  使用 bindAt(ViewHolder holder, final T item, int position)
 *  使用静态内部类ViewHolder
 */

public abstract class ItemAdapter<T> extends BaseAdapter {
    protected final int layoutRes;
    public List<T> items = new ArrayList<T>();
    protected LayoutInflater inflater;
    protected Context context;

    public ItemAdapter(Context context, int layoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.layoutRes = layoutRes;
    }


    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null items list counts as empty, so setItems(null) gives a list with no rows instead
        // of failing here.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so a row's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = obtainHolder(position, convertView, parent);
        // The deprecated bind runs first and bindAt second, so a subclass that overrides both gets
        // both calls for every row.
        bind(holder, getItem(position));
        bindAt(holder, getItem(position), position);
        return holder.getItemView();
    }

    private ViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.obtain(context, convertView, parent, layoutRes, position);
    }

    @Deprecated
    public void bind(ViewHolder holder, final T item){}

    public void bindAt(ViewHolder holder, final T item, int position){}

    public static class ViewHolder {
        private int position;
        private final SparseArray<View> views;

        private View itemView;
        /**
         * Inflates against the parent so the root's layout params are applied, but with
         * attachToRoot false because the ListView attaches the returned view itself. The holder
         * tags its own view so obtain can recover it when the view is reused.
         */
        private ViewHolder(Context context, ViewGroup parent, int layoutRes, int position) {
            views = new SparseArray<View>();
            this.position = position;
            itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            itemView.setTag(this);
        }

        private static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
            if (convertView == null) {
                return new ViewHolder(context, parent, layoutRes, position);
            }
            // A recycled view returns the holder created at its first inflation, whose position
            // field is never updated. convertView must come from this adapter's layout, or the tag
            // is not a ViewHolder.
            return (ViewHolder) convertView.getTag();
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public View getItemView() {
            return itemView;
        }

        public void setText2(int id, String text) {
            // Throws ClassCastException when the id is not a TextView, and NullPointerException at
            // setText when the id is not in the layout.
            TextView tv = findView(id);
            tv.setText(text);
        }
    }
}
