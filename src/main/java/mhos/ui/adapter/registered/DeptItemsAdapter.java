/*
 * Right-hand list of sub-departments, where the text color of each row shows its state. A row is
 * grey when the department is closed for this adapter's type, uses the selected color at
 * selectIndex, and the normal color otherwise. The type given to the constructor decides which
 * schedule flag isClosed reads.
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
import mhos.net.res.registered.DeptsMinorRes;

/**
 * 二级科室（右侧列表）
 * type "1" 预约挂号：kspbzt 为 "0" 的科室置灰；"2" 当日挂号：看 todayKspbzt
 */
public class DeptItemsAdapter extends BaseListAdapter<DeptsMinorRes> {
    private Context context;
    private String type;
    private int selectIndex = -1;

    public DeptItemsAdapter(Context context) {
        this(context, null);
    }

    public DeptItemsAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setData(List<DeptsMinorRes> list) {
        // -1 means no row is selected, and a new list clears the selection.
        selectIndex = -1;
        setItems(list == null ? new ArrayList<DeptsMinorRes>() : list);
        notifyDataSetChanged();
    }

    public List<DeptsMinorRes> getData() {
        return items;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    /**
     * Type "1" reads kspbzt and type "2" reads todayKspbzt. A department counts as closed only
     * when that flag is exactly "0", and with any other type, including null, no department is
     * closed.
     */
    private boolean isClosed(DeptsMinorRes res) {
        if ("1".equals(type)) {
            return "0".equals(res.kspbzt);
        }
        if ("2".equals(type)) {
            return "0".equals(res.todayKspbzt);
        }
        return false;
    }

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_minor, parent, false);
        }
        DeptsMinorRes res = items.get(position);
        TextView nameTv = (TextView) view.findViewById(R.id.dept_name_tv);
        nameTv.setText(res.deptName);
        int color = R.color.hos_text_33;
        // Closed takes priority over selected, so a closed row at selectIndex still shows grey.
        if (isClosed(res)) {
            color = R.color.hos_text_99;
        } else if (position == selectIndex) {
            color = R.color.hos_dept_selected;
        }
        nameTv.setTextColor(context.getResources().getColor(color));
        return view;
    }
}
