/*
 * Fills the shared department-name column with each second-level department's deptName.
 */
package hos.ui.adapter.register;

import android.content.Context;

import mhos.net.res.register_new.DepChildRes;

/**
 * 二级科室（右列）；type 1 预约挂号、2 当日挂号
 */
public class DeptChildAdapter extends DeptNameAdapter<DepChildRes> {

    private final String type;

    public DeptChildAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    protected String deptName(DepChildRes item) {
        return item.deptName;
    }
}
