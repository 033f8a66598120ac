/*
 * Dept variant of the doctor schedule screen; it changes only which task loads the schedule.
 */
package mroom.ui.activity.registered;

import mroom.net.registered.DeptWorkTask;

/**
 * 科室排班：参数 arg0 = 医院id、arg1 = 科室id；与医生排班同样列出排班，选中后进入就诊信息确认。
 */
public class MRoomRegisterDeptActivity extends MRoomRegisterDocActivity {

    private DeptWorkTask deptWorkTask;

    @Override
    protected void onLoadingRetry() {
        // The parent onCreate calls onLoadingRetry, so this override replaces the doctor task's
        // first request. The task is created once from arg0 and arg1 and reused on later retries.
        if (deptWorkTask == null) {
            deptWorkTask = new DeptWorkTask(this);
            deptWorkTask.setHosDept(readStringExtra("arg0"), readStringExtra("arg1"));
        }
        showLoadingDialog();
        deptWorkTask.doRequest();
    }
}
