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
import mhos.net.res.register_new.DeptParentRes;

/**
 * 一级科室（左列）；选中的一行高亮
 */
public class DeptParentAdapter extends BaseListAdapter<DeptParentRes> {

    private final Context context;
    private int selected = -1;

    public DeptParentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DeptParentRes> list) {
        selected = -1;
        setItems(list == null ? new ArrayList<DeptParentRes>() : list);
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_name, parent, false);
        }
        TextView nameTv = (TextView) view.findViewById(R.id.dept_name_tv);
        nameTv.setText(getItem(position).parentDeptName);
        view.setSelected(position == selected);
        return view;
    }
}
