/*
 * Shows department names in a selectable text list by handing ChooseTextAdapter each department's
 * name and a fixed last constructor argument of 0.
 */
package mroom.ui.adapter.doc;

import android.content.Context;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mroom.net.res.drug_person.GetDocListRes;

/**
 * 科室列表：选中的科室高亮（起初选中第一个），点击回调 onItemSelect
 */
public class DepartmentAdapter extends ChooseTextAdapter<GetDocListRes.DepartmentObj> {

    public DepartmentAdapter(ArrayList<GetDocListRes.DepartmentObj> items, Resources resources, Context context, RecyclerView recyclerView) {
        // The trailing argument is 0 here and -1 in DocAdapter; that single value is the only
        // setup difference between the two lists.
        super(items, resources, context, recyclerView, 0);
    }

    @Override
    protected String text(GetDocListRes.DepartmentObj item) {
        return item.deptname;
    }
}
