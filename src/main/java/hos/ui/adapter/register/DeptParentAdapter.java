/*
 * Fills the shared department-name column with each top-level department's parentDeptName.
 */
package hos.ui.adapter.register;

import android.content.Context;

import mhos.net.res.register_new.DeptParentRes;

/**
 * 一级科室（左列）；选中的一行高亮
 */
public class DeptParentAdapter extends DeptNameAdapter<DeptParentRes> {

    public DeptParentAdapter(Context context) {
        super(context);
    }

    @Override
    protected String deptName(DeptParentRes item) {
        return item.parentDeptName;
    }
}
