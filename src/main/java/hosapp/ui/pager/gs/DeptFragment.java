package hosapp.ui.pager.gs;

import android.content.Context;

import hos.ui.adapter.register.DocRowAdapter;
import hos.ui.pages.register.SchedulePage;
import mhos.net.req.gs.GetGSScheduleByDateReq;
import mhos.net.req.register_new.NumberReqNew;
import mhos.net.res.gs.GetGSDocScheduleRes;
import mhos.net.res.gs.GetGSHosNumRes;
import mhos.net.res.gs.GetGSScheduleByDateRes;
import mhos.ui.activity.gs.HosRegisterConfirmActivityGS;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

/**
 * 工伤挂号：按科室预约（科室各日期的排班）；点有号的排班取第一个空号，转去挂号信息确认
 */
public class DeptFragment extends SchedulePage<GetGSDocScheduleRes.GetGSDocScheduleObj> {

    protected String hosId, deptId, deptName, selectedDeptId, hosName, hisHosId;

    public DeptFragment(Context context, String hosId, String deptId, String deptName, String selectedDeptId,
                        String hosName, String hisHosId) {
        super(context);
        this.hosId = hosId;
        this.deptId = deptId;
        this.deptName = deptName;
        this.selectedDeptId = selectedDeptId;
        this.hosName = hosName;
        this.hisHosId = hisHosId;
    }

    @Override
    public void onLoadingRetry() {
        GetGSScheduleByDateReq req = new GetGSScheduleByDateReq();
        req.loginUserId = userId();
        req.hisHosId = hisHosId;
        req.hisDeptId = selectedDeptId;
        send(req, "smarthos.yygh.gs.dept.schedule", GetGSScheduleByDateRes.class, new WorksCallback() {
            @Override
            public void onSuccess(Object data) {
                GetGSScheduleByDateRes res = (GetGSScheduleByDateRes) data;
                showWorks(res.code == 0 && res.obj != null ? res.obj.docList : null, res.msg);
            }
        });
    }

    @Override
    protected void takeNumber(final GetGSDocScheduleRes.GetGSDocScheduleObj schedule) {
        if (schedule.residueNum <= 0) {
            ToastUtil2.showToast("该时段的号源不可预约");
            return;
        }
        NumberReqNew req = new NumberReqNew();
        req.loginUserId = userId();
        req.hisHosId = hisHosId;
        req.scheduleId = schedule.scheduleId;
        req.scheduleDate = schedule.scheduleDate;
        send(req, "smarthos.yygh.gs.number.list", GetGSHosNumRes.class, new LoadingCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading2();
                GetGSHosNumRes res = (GetGSHosNumRes) data;
                GetGSHosNumRes.GetGSHosNumObj free = res.code == 0 ? firstFree(res.list, num -> num.numState) : null;
                if (free == null) {
                    ToastUtil2.showToast(res.code == 0 ? "暂无可预约号源" : res.msg);
                    return;
                }
                free.mDocObj = schedule;
                free.hosId = hosId;
                free.hisHosId = hisHosId;
                free.hosName = hosName;
                ActivityNavigator.startActivity(HosRegisterConfirmActivityGS.class, free);
            }
        });
        showLoading2();
    }

    /**
     * 排班行：医生（或科室）、职称、时间（含总号源和余号）、挂号费
     */
    @Override
    protected DocRowAdapter<GetGSDocScheduleRes.GetGSDocScheduleObj> newAdapter() {
        return new DocRowAdapter<GetGSDocScheduleRes.GetGSDocScheduleObj>(context) {
            @Override
            protected String name(GetGSDocScheduleRes.GetGSDocScheduleObj item) {
                return item.isDoc() ? item.docName : item.deptName;
            }

            @Override
            protected String title(GetGSDocScheduleRes.GetGSDocScheduleObj item) {
                return item.title;
            }

            @Override
            protected String goods(GetGSDocScheduleRes.GetGSDocScheduleObj item) {
                return item.getTime() + "  ¥" + item.getBookFee();
            }

            @Override
            protected boolean open(GetGSDocScheduleRes.GetGSDocScheduleObj item) {
                return item.residueNum > 0;
            }
        };
    }
}
