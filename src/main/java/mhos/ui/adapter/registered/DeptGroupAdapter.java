/*
 * Left-hand list of department groups. The row at selectIndex gets a white background and the
 * selected text color; every other row gets the group background and the normal text color.
 */
package mhos.ui.adapter.registered;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.registered.DeptRes;

/**
 * 科室分组（左侧列表），选中项高亮
 */
public class DeptGroupAdapter extends BaseListAdapter<DeptRes> {
    private Context context;
    private int selectIndex = 0;

    public DeptGroupAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DeptRes> list) {
        // Loading a new list moves the highlight back to the first row.
        selectIndex = 0;
        setItems(list == null ? new ArrayList<DeptRes>() : list);
    }

    public List<DeptRes> getData() {
        return items;
    }

    /**
     * There is no range check, so an index outside the list highlights no row.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_group, parent, false);
        }
        TextView nameTv = (TextView) view.findViewById(R.id.dept_name_tv);
        nameTv.setText(items.get(position).deptName);
        boolean selected = position == selectIndex;
        view.setBackgroundResource(selected ? R.color.hos_white : R.color.hos_dept_group_bg);
        nameTv.setTextColor(context.getResources().getColor(selected ? R.color.hos_dept_selected : R.color.hos_text_33));
        return view;
    }
}
