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
import mhos.net.res.register_new.DepChildRes;

/**
 * 二级科室（右列）；type 1 预约挂号、2 当日挂号
 */
public class DeptChildAdapter extends BaseListAdapter<DepChildRes> {

    private final Context context;
    private final String type;
    private int selected = -1;

    public DeptChildAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setData(List<DepChildRes> list) {
        selected = -1;
        setItems(list == null ? new ArrayList<DepChildRes>() : list);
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
        nameTv.setText(getItem(position).deptName);
        view.setSelected(position == selected);
        return view;
    }
}
