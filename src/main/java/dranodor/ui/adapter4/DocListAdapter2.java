/*
 * Reuses DocListAdapter's rows and clicks unchanged; the constructor also keeps the search
 * fragment it was created with.
 */
package dranodor.ui.adapter4;

import android.content.Context;

import dranodor.ui.consult.DoctorSearchFragment;

/**
 * 护士列表（护士查询页）：行样式与点击同医生护士列表
 */
public class DocListAdapter2 extends DocListAdapter {

    private DoctorSearchFragment page;

    public DocListAdapter2(Context context, DoctorSearchFragment page) {
        super(context);
        this.page = page;
    }
}
