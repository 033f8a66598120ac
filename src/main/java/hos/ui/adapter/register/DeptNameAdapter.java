/*
 * Base for the department columns. It inflates one name row per item, takes the text from the
 * subclass and marks the row at the selected position as selected.
 */
package hos.ui.adapter.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import hos.R;

/**
 * 科室名一列；选中的一行高亮。子类给出每行的科室名
 */
public abstract class DeptNameAdapter<T> extends BaseListAdapter<T> {

    private final Context context;
    /**
     * -1 means no row is selected.
     */
    private int selected = -1;

    protected DeptNameAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
        // New data clears the selection, because the old position may not fit the new list; null
        // data becomes an empty list.
        selected = -1;
        setItems(list == null ? new ArrayList<T>() : list);
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    protected abstract String deptName(T item);

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_name, parent, false);
        }
        TextView nameTv = (TextView) view.findViewById(R.id.dept_name_tv);
        nameTv.setText(deptName(getItem(position)));
        // Set on every bind, so a reused view drops the highlight when it moves to another row.
        view.setSelected(position == selected);
        return view;
    }
}
